/*
 * Drives a USB HID card reader through HID class control transfers: openDevice claims the single
 * interface and confirms the reader by its version reply, and closeDevice releases it. Every
 * request goes out as one 64-byte report, and replies may span several reports that are
 * reassembled before parsing. Two framings are used. One carries a big-endian 16-bit length and
 * serves the ID-card and SAM commands. The other starts with 55 AA and a one-byte length and
 * serves the Type A, Mifare and CPU-card commands. Both check a running XOR of the frame bytes,
 * and public methods return negative codes for transport, framing and status failures.
 */
package com.Evtator.iDRHIDLib;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.os.SystemClock;
import android.util.Log;

import com.precision.utils.Utils;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class iDRHIDDev
{


/**
 * Set by openDevice and cleared by closeDevice. sendData and recvData treat a null mConnection as
 * not open and return -1.
 */
private UsbInterface mInterface;
private UsbDeviceConnection mConnection;
/**
 * Upper limit on the APDU length CPUCardAPDU accepts. It is fixed at 261 by the constructor.
 */
private final int MaxAPDULen;

private static final String TAG = "";
/**
 * Size of one HID report. Every outgoing frame is padded to this size, and each incoming read is
 * taken in units of it.
 */
private static final int reportSize =64;

//USB版本号:2.5
public static final String version = "2.5"; 

/**
 * Retry limit for the receive helpers. Their loops run from 0 to this value inclusive, so a read
 * is tried 4 times in total.
 */
private static final int maxRetryTimes =3;
private static final byte[] packetHead={};
/**
 * Status byte expected at index 2 of an ID-card or SAM reply payload for success.
 */
private static final byte resultOk=(byte)0x90;


public iDRHIDDev()
{
	MaxAPDULen = 261;
}

/**
 * Opens and validates the reader. It returns -1 for null arguments, -2 unless the device has
 * exactly one interface, and -3 unless that interface has exactly one endpoint. It returns -4 if
 * opening or claiming fails, -5 if the version query fails, -6 if the version is not accepted, and
 * 0 on success. On -5 and -6 the connection is closed again, so the caller never keeps a half-open
 * device.
 */
public int openDevice(UsbManager usbManager,UsbDevice usbDevice)
{
	if(usbManager==null||usbDevice==null)
	{
		Log.e(TAG,"manager or device is null");
		return -1;
	}
	// Counts are checked before anything is opened, so a rejected device leaves mConnection
	// unchanged.
	if( usbDevice.getInterfaceCount() != 1 )
	{
		return -2;
	}
	mInterface = usbDevice.getInterface(0);
	if( mInterface.getEndpointCount() != 1 )
	{
		Log.e(TAG,"could not find endpoint");
		return -3;
	}

	
	// claimInterface is passed force=true, which makes Android detach any kernel driver that holds
	// the interface.
	UsbDeviceConnection conn = usbManager.openDevice(usbDevice);
	if(null != conn && conn.claimInterface(mInterface, true))
	{
		Log.d(TAG,"open SUCCESS");
		// Must be assigned before typeAReadVersion runs, because sendData and recvData return -1
		// while mConnection is null.
		mConnection = conn;
		byte[] VersionInfo = new byte[3];
		int recvedlen=typeAReadVersion(VersionInfo);
		if(recvedlen<0)
		{
			closeDevice();
			return -5;
		}		
		// Only the first version byte is tested. Any value other than these four counts as an
		// unsupported device.
		if (VersionInfo[0]==2 ||VersionInfo[0]==3 ||VersionInfo[0]==0x14 ||VersionInfo[0]==0x18)
		{
			return 0;
		}
		else
		{
			closeDevice();
			return -6;	
		}//不支持此命令的设备直接断开

	}
	else
	{
		Log.e(TAG,"open FAIL");
		mConnection = null;
		return -4;
	}
	
}

/**
 * Releases the claimed interface and closes the connection, returning the releaseInterface result.
 * It expects a prior successful openDevice because it dereferences mConnection directly.
 */
public boolean closeDevice()
{
		boolean flag=mConnection.releaseInterface(mInterface);
		mConnection.close();
		mInterface =null;
		mConnection = null;
		return flag;
}


/**
 * Writes one output report with a HID SET_REPORT request: type 0x21 is class, interface,
 * host-to-device, request 0x09, and wValue 0x0200 means output report 0. The timeout is 3 s. It
 * returns the byte count transferred or a negative value.
 */
private int sendData(byte[] data)
{
	synchronized(this)
	{
		// The lock covers a single transfer only, not a whole request and reply exchange.
		if(mConnection!=null)
			return mConnection.controlTransfer(0x21,0x09, 0x0200, 0, data, data.length, 3000);
		else
			return -1;
	}
		
}

/**
 * Reads one input report with a HID GET_REPORT request: type 0xA1, request 0x01, wValue 0x0100 for
 * input report 0, and a 3 s timeout. data.length sets how many bytes are requested.
 */
private int recvData( byte[] data) 
{
	synchronized(this)
	{
		if(mConnection!=null)
			return mConnection.controlTransfer(0x80 | 0x21, 0x01, 0x0100, 0, data, data.length, 3000);
		else
			return -1;
	}
}

/**
 * Reads the first report of a reply. An attempt counts only if it returns at least 64 bytes and at
 * least one of the first 64 is nonzero, so an all-zero report is treated as no data yet. It
 * returns 64 on success, or -1 after 4 attempts spaced 1 ms apart.
 */
private int recvDataReliably( byte[] data) 
{
	byte recvOK=0;
	for(int i=0;i<=maxRetryTimes;i++)
	{
		SystemClock.sleep(1);
		int recvedlen=recvData(data );
		// A short read is rejected here. The continuation reader below accepts it.
		if (recvedlen>= reportSize)
		{
			for(int j=0;j<reportSize;j++)
			{
				if (data[j]!=0)
				{
					recvOK=1;
					break;
				}
			}
			if (recvOK!=0)
				return reportSize;
		}
	}
	return -1;
}

private int recvNextDataReliably(byte[] data) //有些数据是不规整情况，可能会出现数据一包长度是SZ的整数倍，下一包有不到SZ长度情况
{
	byte recvOK=0;
	for(int i=0;i<=maxRetryTimes;i++)
	{
		SystemClock.sleep(1);
		int recvedlen=recvData(data );
		// Any nonnegative length is accepted, but the nonzero test still scans 64 bytes of the
		// buffer and the method reports 64 on success.
		if (recvedlen>=0)
		{
			for(int j=0;j<reportSize;j++)
			{
				if (data[j]!=0)
				{
					recvOK=1;
					break;
				}
			}
			if (recvOK!=0)
				return reportSize;
		}
	}
	return -1;
}

/**
 * XOR of len bytes from offset. A frame whose stored checksum is included in the range XORs to 0
 * when intact. Example: 55 ^ AA ^ 04 = FB.
 */
private byte CalcCheckSum(byte[]array,int offset,int len)
{
	byte checkSum=0;
	for(int i=0;i<len;i++)
		checkSum = (byte)(checkSum ^ array[offset+i]);
	return checkSum;
}



/**
 * Sends one ID-card or SAM request as packetHead followed by data. ByteBuffer.allocate zero-fills,
 * so the rest of the 64-byte report is padding.
 */
private int sendFrame(byte[] data) 
{
		ByteBuffer senddata=ByteBuffer.allocate(reportSize);
		senddata.put(packetHead, 0, packetHead.length);
		senddata.put(data,0,data.length);
		int len;
		len= sendData(senddata.array());
		
		// Success requires the whole 64-byte report to be accepted. A shorter transfer or a
		// negative code gives -1.
		if (len <reportSize) 
		{
			return -1;
		}
		return 0;
}

private int recvFrame( byte[] data) 
{
	return recvFrame(data,true);
}


/**
 * Reassembles one ID-card or SAM reply into a buffer the size of data. It checks the header, reads
 * a big-endian 16-bit length, keeps reading reports until len+7 bytes are held, and optionally
 * verifies the XOR. It copies len payload bytes into data. It returns len, or -1 for a read
 * failure, -2 for a header or length error, and -3 for a checksum error.
 */
private int recvFrame( byte[] data,boolean bCheckSum) 
{
	ByteBuffer DCRFData=ByteBuffer.allocate(data.length);
	int recvedlen = 0;
	int copylen = 0;
	byte[] samPacket=new byte[reportSize];
	recvedlen = recvDataReliably(samPacket);
	if (recvedlen < 0) 
	{
		return -1;
	}
	// The first report is clipped to the caller's buffer, so a buffer smaller than 64 bytes keeps
	// only its prefix.
	recvedlen = Math.min(recvedlen, DCRFData.capacity());
	System.arraycopy(samPacket, 0, DCRFData.array(), 0, recvedlen);
	copylen += recvedlen;
	byte []head=new byte[packetHead.length];
	DCRFData.order(ByteOrder.BIG_ENDIAN);
	DCRFData.get(head,0,head.length);
	ByteBuffer retHead=ByteBuffer.wrap(head);
	ByteBuffer devHead=ByteBuffer.wrap(packetHead);
	if (retHead.compareTo(devHead)!=0 )return -2; 
	// The length sits right after the header. The buffer position then points at the payload,
	// which the final get copies out.
	short len = DCRFData.getShort();
	// Rejects a negative length or one larger than the rest of the caller's buffer. This keeps the
	// reassembly loop and the final copy within bounds.
	if (len < 0 || len > DCRFData.remaining()) return -2;
	// Continuation reports use plain recvData with no retry. Each is clipped to the space left in
	// the buffer.
	for (int offset = copylen; offset < (len + 7);)
	{

		SystemClock.sleep(1);

		recvedlen = recvData(samPacket);
			

		if (recvedlen  < 0) 
		{
			return -1;
		}
		recvedlen = Math.min(recvedlen, DCRFData.capacity() - offset);
		System.arraycopy(samPacket, 0, DCRFData.array(), offset, recvedlen);
		offset += recvedlen;
	}
	// Covers the two length bytes plus len bytes after the header. The result must be 0 for the
	// frame to count as intact.
	if (bCheckSum)
	if (CalcCheckSum(DCRFData.array(),packetHead.length,len+2)!=0)return -3;
	DCRFData.get(data,0,len);
	//包头比较、校验、分包重组都在这里统一处理
	return len;
}



/**
 * 获得读卡器SAM模块状态
 * @return 0表示SAM状态正常，负数为错误码
 */
public int GetSamStaus() 
{
		byte[] cmdFrame = new byte[0];
		byte[] ack = new byte[reportSize];

		if (sendFrame(cmdFrame) < 0)
		{
			return -1;
		}	
		
		int recvedlen;
		recvedlen = recvFrame(ack);
		
		if (recvedlen < 0) 
		{
			return recvedlen;
		}
		ByteBuffer DCRFackData=ByteBuffer.wrap(ack);
		byte ret;
		// The payload's first two bytes are skipped. Byte 2 holds the status, and it must equal
		// resultOk.
		DCRFackData.get();
		DCRFackData.get();
		ret = DCRFackData.get();
		if(ret!=resultOk) return -5;
		else return 0;
}

/**
 * Inner, non-static class, so instances are created through an iDRHIDDev object, as dev.new
 * SamIDInfo().
 */
public class SamIDInfo
{
	public String samID;
}

/**
 * Fills samID.samID from the reply. It returns 0 on success, -1 if sending fails, recvFrame's code
 * if receiving fails, and -5 for a bad status.
 */
public int GetSamId(SamIDInfo samID) 
{
		byte[] cmdFrame = new byte[0];
		byte[] ack = new byte[reportSize];

		if (sendFrame(cmdFrame) < 0)
		{
			return -1;
		}	
		
		int recvedlen;
		recvedlen = recvFrame(ack);
		
		if (recvedlen < 0) 
		{
			return recvedlen;
		}
		ByteBuffer DCRFackData=ByteBuffer.wrap(ack);
		// After the status byte the payload holds two 16-bit values and three 32-bit values, all
		// little-endian.
		DCRFackData.order(ByteOrder.LITTLE_ENDIAN);
		byte ret;
		DCRFackData.get();
		DCRFackData.get();
		ret = DCRFackData.get();
		if(ret!=resultOk) return -5;
		short[] id1 =new short[2];
		int[] id2 =new int[3];
		long[] id3 =new long[3];
		id1[0]=DCRFackData.getShort();
		id1[1]=DCRFackData.getShort();
		id2[0]=DCRFackData.getInt();
		id2[1]=DCRFackData.getInt();
		id2[2]=DCRFackData.getInt();
		// Each int is widened to long and made unsigned by adding 2^32 when negative. For example,
		// 0xFFFFFFFF read as -1 becomes 4294967295.
		id3[0]=id2[0];
		if(id3[0]<0) id3[0]+=(long)Math.pow(2, 32);
		id3[1]=id2[1];
		if(id3[1]<0) id3[1]+=(long)Math.pow(2, 32);
		id3[2]=id2[2];
		if(id3[2]<0) id3[2]+=(long)Math.pow(2, 32);
		samID.samID=String.format("", id1[0],id1[1],id3[0],id3[1],id3[2]);
		return 0;
}

/**
 * Requests a card search and copies 4 bytes after the status byte into identifier. Unlike the
 * other replies, success here is status 0x9F, not resultOk.
 */
private int findIDCard(byte[] identifier)
{
	
	byte[] cmdFrame = new byte[0];
	byte[] ack = new byte[reportSize];

	if (sendFrame(cmdFrame) < 0)
	{
		return -1;
	}	

	int recvedlen;
	recvedlen = recvFrame(ack);
	
	if (recvedlen < 0) 
	{
		return recvedlen;
	}
	ByteBuffer DCRFackData=ByteBuffer.wrap(ack);
	byte ret;
	DCRFackData.get();
	DCRFackData.get();
	ret = DCRFackData.get();
	if(ret!=(byte)0x9F) return -5;
	else DCRFackData.get(identifier,0,4);	
	
	return 0;
}

/**
 * Requests card selection and, on status resultOk, copies the 8 bytes following the status into
 * IDData.
 */
private int selectIDCard(byte[] IDData)
{
	
	byte[] cmdFrame = new byte[0];
	byte[] ack = new byte[reportSize];

	if (sendFrame(cmdFrame) < 0)
	{
		return -1;
	}	

	int recvedlen;
	recvedlen = recvFrame(ack);
	if (recvedlen < 0) 
	{
		return recvedlen;
	}
	ByteBuffer DCRFackData=ByteBuffer.wrap(ack);
	byte ret;
	DCRFackData.get();
	DCRFackData.get();
	ret = DCRFackData.get();
	if(ret!=resultOk) return -5;
	else DCRFackData.get(IDData,0,8);	
	
	return 0;
}

/**
 * 第二代身份证寻卡并选卡
 * @return 错误代码
 */
public int  Authenticate()
{
	int ret;
	byte[] IDData=new byte[4];
	byte[] selectData=new byte[8];
	// The search must succeed before selection is attempted. The bytes both calls return are not
	// kept; only their success decides the result.
	ret=findIDCard(IDData);
	if (ret<0)
		return -1;
	
	ret =selectIDCard(selectData);
	if(ret<0)
		return -2;
	else
		return 0;	
}

/**
 * Holds the decoded ID-card fields and photo. It is an inner class, so it is created as dev.new
 * SecondIDInfo(). Its rendering methods expect the fields that decodeBaseMsg fills.
 */
public class SecondIDInfo
{
	public String name;//姓名
	public String gender;//性别
	public String folk;//民族
	public String birthday;//生日
	public String address;//地址
	public String id;//身份证号
	public String agency;//发证机关
	public String expireStart;//身份证有效期（开始时间）
	public String expireEnd;//身份证有效期（结束时间）
	public Bitmap photo;//照片
	public int fingerPrint;//获取指纹长度
	
	/**
	 * Concatenates every field, with the address broken into the three lines spliteAddress
	 * produces.
	 */
	public String getFormatIDCardText() 
	{
		String IDCardText ="" + name;   
		IDCardText += "" + gender;
		IDCardText += "" + folk;
		IDCardText += "" + birthday;
		String[] addr= spliteAddress(address);
		IDCardText += "" + addr[0]; 
		IDCardText += "" + addr[1];
		IDCardText += "" + addr[2];
		IDCardText += "" + id;
		IDCardText += "" + agency;
		IDCardText += "" + expireStart+ "-" + expireEnd;
		return IDCardText;
	}
	
	/**
	 * Draws the photo and the personal fields onto the back-side template asset and returns the
	 * composed bitmap, or null if the asset cannot be opened. photo, name and address must be set,
	 * and birthday must have at least 8 characters.
	 */
	public Bitmap getIDCardBackPic(Context context) 
	{
		//身份证背面图片
		Bitmap bmpidaback = null;
		Bitmap mgr_photo = null;
		InputStream is_back=null;
		
        try 
        {
        	is_back  =context.getAssets().open("jldz_idcard_bg_back.png");
        	bmpidaback = BitmapFactory.decodeStream(is_back);
        	// decodeStream yields an immutable bitmap. Canvas needs a mutable one, hence the
        	// ARGB_8888 copy.
        	bmpidaback = bmpidaback.copy(Bitmap.Config.ARGB_8888, true);
        	is_back.close();
		} 
        catch (IOException e) 
        {
			e.printStackTrace();
		}
		if(bmpidaback==null)
		return null;	
		
		//新建canvas
		Canvas canvas = new Canvas(bmpidaback);

        //新建paint
        Paint paint =new Paint();

        // Works on a mutable copy, so recoloring its pixels leaves the photo field unchanged.
        mgr_photo=photo.copy(Bitmap.Config.ARGB_8888, true);
		int heigth=mgr_photo.getHeight();
		int width=mgr_photo.getWidth();
		
		//照片中接近白色的像素替换为背景图对应位置的像素
		for(int i=0;i<heigth;i++)
		{
			for(int j=0;j<width;j++)
			{
				int pixel=mgr_photo.getPixel(j, i);
				int redValue=Color.red(pixel);
				int blueValue=Color.blue(pixel);
				int greenValue=Color.green(pixel);
				// A pixel counts as near-white when every channel exceeds 245. It is replaced with
				// the template pixel it will cover, so the photo background blends into the card.
				if(redValue>245&& blueValue >245&&greenValue>245)
				{
					mgr_photo.setPixel(j, i, bmpidaback.getPixel(215+j,37+i));			
				}
			}
				
		}
		
		canvas.drawBitmap(mgr_photo, 215, 20, paint);
        paint.setAntiAlias(true);
        paint.setColor(Color.BLACK);
        int length=name.length();
		// Names longer than 11 characters shrink the font by one point per character over 10. For
		// example, 13 characters gives 16-3 = 13.
		if(length>11)
			paint.setTextSize(16 -( length - 10));//当姓名超过11个字的时候，将文字大小缩小
		else paint.setTextSize(16);
        canvas.drawText(name,62,46,paint);
        paint.setTextSize(13);
        canvas.drawText(gender,62,70,paint);
        canvas.drawText(folk,146,70,paint);
        
        // Splits the birthday into year, month and day at character positions 0-4, 4-6 and 6-8.
        // For example, 19900105 is drawn as 1990, 01 and 05.
        canvas.drawText(birthday.substring(0, 4),62,94,paint);
        canvas.drawText(birthday.substring(4, 6),130,94,paint);
        canvas.drawText(birthday.substring(6, 8),172,94,paint);
		String[] addr= spliteAddress(address);
        
        canvas.drawText(addr[0],62,118,paint);
        canvas.drawText(addr[1],62,136,paint);
        canvas.drawText(addr[2],62,154,paint);
        
        paint.setTextSize(16);
        paint.setStrokeWidth(1.5f);
        canvas.drawText(id, 118,182,paint);
        
        // Only the temporary copy is recycled. The returned template bitmap stays usable.
        mgr_photo.recycle();
        
		return bmpidaback;
	}
	
	/**
	 * Draws the issuing agency and the validity range onto the front-side template. It returns
	 * null if the asset cannot be opened.
	 */
	public Bitmap getIDCardFrontPic(Context context) 
	{
		//身份证正面图片
		Bitmap bmpidafront = null;
		InputStream is_front=null;
        try 
        {
        	is_front  =context.getAssets().open("jldz_idcard_bg_front.png");
			bmpidafront = BitmapFactory.decodeStream(is_front);
			bmpidafront = bmpidafront.copy(Bitmap.Config.ARGB_8888, true);
			is_front.close();
		} 
        catch (IOException e) 
        {
			e.printStackTrace();
		}
		
		if(bmpidafront==null)
		return null;	
		
		//新建canvas
		Canvas canvas = new Canvas(bmpidafront);

        //新建paint
        Paint paint =new Paint();

        paint.setAntiAlias(true);
        paint.setColor(Color.BLACK);
        paint.setTextSize(15);
        canvas.drawText(agency,125,156,paint);
		canvas.drawText(fomateDate(expireStart)+"-"+fomateDate(expireEnd),125,182,paint);
        
		return bmpidafront;
	}
	
	/**
	 * Inserts dots before the last four and the last two characters, so 20200101 becomes
	 * 2020.01.01. Strings shorter than 5 characters are returned unchanged.
	 */
	private String fomateDate(String date)
	{
		if(date.length()<5)return date;
		int len=date.length();
		return date.substring(0, len-4)+"."+date.substring(len-4, len-2)+"."+date.substring(len-2, len);
	}

	/**
	 * Breaks the formatted address into three display lines of about 11 characters each. Lines one
	 * and two are extended when they end in a digit, so a number is not split. For example, if
	 * character 10 is "3" and character 11 is "0", line one becomes 12 characters. Each step needs
	 * enough characters left for substring.
	 */
	private String[] spliteAddress(String addstr)
	{
		String formatAddress = String.format("", addstr);
		int pos=0;
		String[] addr=new String[3];
		addr[0]=formatAddress.substring(0,11);
		pos=addr[0].length();
		// Looks ahead from pos, which is the index just past the line, and appends digits until a
		// non-digit appears.
		if(Character.isDigit(formatAddress.charAt(pos-1)))//判断是否最后一个字符是数字，比如 30号
		{
			while(Character.isDigit(formatAddress.charAt(pos)))
			{
				addr[0]+=formatAddress.charAt(pos);
				pos++;
			}
		}
		
		addr[1]=formatAddress.substring(pos,pos+11);
		pos+=addr[1].length();
		if(Character.isDigit(formatAddress.charAt(pos-1)))//判断是否最后一个字符是数字，比如 30号
		{
			while(Character.isDigit(formatAddress.charAt(pos)))
			{
				addr[1]+=formatAddress.charAt(pos);
				pos++;
			}
		}
	
		// The third line is cut at 11 characters with no digit extension. Any text beyond it is
		// not shown.
		addr[2]=formatAddress.substring(pos,pos+11);
		return addr;
	}

}



/**
 * Decodes the fixed-layout text block as 2-byte characters at fixed offsets. The fields are name
 * (0-29), gender (30), nation code (32), birthday (36), address (52-121), ID number (122), agency
 * (158), validity start (188) and validity end (204-219). This is why the callers require textLen
 * of at least 220. A decoding exception leaves an empty string for that field.
 */
private static void decodeBaseMsg(byte[] bmpMsg,SecondIDInfo secondInfo) 
{

	String strTmpData="";
	try 
	{
		strTmpData = new String(bmpMsg, 0, 30, "UTF16-LE");
	} 
	catch (UnsupportedEncodingException e) 
	{
		e.printStackTrace();
		strTmpData="";
	}
	StringBuffer namebuf =new StringBuffer(strTmpData);
	 //去掉姓名最后多余的空格，因为有的人名只有两个字，就会有空格
	int len=namebuf.length();
	// Trailing spaces are removed from index 14 down to index 1. For example, a two-character name
	// followed by 13 spaces becomes just the two characters. Index 0 is never removed.
	if(len>=15)
	for(int i=14;i>0; i--)
	{
	if(namebuf.charAt(i)==' ')
		namebuf.deleteCharAt(i);
	else
		break;
	}
	secondInfo.name = namebuf.toString();

	try 
	{
		strTmpData = new String(bmpMsg, 30, 2, "UTF16-LE");;
	} 
	catch (UnsupportedEncodingException e) 
	{
		e.printStackTrace();
		strTmpData="";
	}
	 if(strTmpData.charAt(0) == '1')
	 {
		 secondInfo.gender = new String("");
	 }
	 else
	 {
		 secondInfo.gender = new String("");
	 }
	
	try 
	{
		strTmpData = new String(bmpMsg, 32, 4, "UTF16-LE");
	} 
	catch (UnsupportedEncodingException e) 
	{
		e.printStackTrace();
		strTmpData="";
	}
	// The two-character code is parsed as a decimal number and mapped 1-based into mStrNationList.
	// Codes below 1 or not below the list length yield the empty-string default.
	int folkNum = Integer.parseInt(strTmpData);
	if(folkNum >= 1 && folkNum < mStrNationList.length)
	{
		secondInfo.folk = new String(mStrNationList[folkNum - 1]);
	}
	else
	{
		secondInfo.folk = new String("");
	}
	
	try 
	{
		strTmpData = new String(bmpMsg, 36, 16, "UTF16-LE");
	} 
	catch (UnsupportedEncodingException e) 
	{
		e.printStackTrace();
		strTmpData="";
	}
	secondInfo.birthday = new String(strTmpData);
		

	
	try 
	{
		strTmpData = new String(bmpMsg, 52, 70, "UTF16-LE");
	} 
	
	catch (UnsupportedEncodingException e) 
	{
		e.printStackTrace();
		strTmpData="";
	}
	StringBuffer namebuf2 =new StringBuffer(strTmpData);
	
	// Same trimming as the name field but over 35 characters, so the last index checked is 34.
	if(namebuf2.length()>=35)
		for(int i=34;i>0; i--)
	{
		if(namebuf2.charAt(i)==' ')
		namebuf2.deleteCharAt(i);
		else
		break;
	}
	secondInfo.address = namebuf2.toString();
	
	try 
	{
		strTmpData = new String(bmpMsg, 122, 36, "UTF16-LE");
	} 
	catch (UnsupportedEncodingException e) 
	{
		e.printStackTrace();
		strTmpData="";
	}
	secondInfo.id = new String(strTmpData);
		
		
	try 
	{
		strTmpData = new String(bmpMsg, 158, 30, "UTF16-LE");
	} 
	catch (UnsupportedEncodingException e) 
	{
		e.printStackTrace();
		strTmpData="";
	}
	StringBuffer namebuf3 =new StringBuffer(strTmpData);
	if(namebuf3.length()>=15)
	for(int i=14;i>0; i--)
	{
		if(namebuf3.charAt(i)==' ')
		namebuf3.deleteCharAt(i);
		else
		break;
	}
	secondInfo.agency = namebuf3.toString();
	try 
	{
		strTmpData = new String(bmpMsg, 188, 16, "UTF16-LE");
	} 
	catch (UnsupportedEncodingException e) 
	{
		e.printStackTrace();
		strTmpData="";
	}
	secondInfo.expireStart = new String(strTmpData);

	try 
	{
		strTmpData = new String(bmpMsg, 204, 16, "UTF16-LE");
	} 
	catch (UnsupportedEncodingException e) 
	{
		e.printStackTrace();
		strTmpData="";
	}
	secondInfo.expireEnd = new String(strTmpData);

}

/**
 * Requests the basic ID-card record and decodes its text into secondInfo and its photo via
 * Utils.decodeWlt. It returns 0 on success, -1 if sending fails, -2 if receiving fails, and -3 for
 * a bad status or bad lengths.
 */
public int ReadBaseMsg(SecondIDInfo secondInfo)
{
	byte[] cmdFrame = new byte[0];
	// 256*5+64 = 1344 bytes, which caps the reassembled reply that recvFrame can accept.
	byte[] ack = new byte[256*5+64];
	if (sendFrame(cmdFrame) < 0)
	{
		return -1;
	}	
	int recvedlen;
	recvedlen = recvFrame(ack);
	if (recvedlen < 0) 
	{
		return -2;
	}
	ByteBuffer DCRFackData=ByteBuffer.wrap(ack);
	DCRFackData.order(ByteOrder.BIG_ENDIAN);
	byte ret;
	DCRFackData.get();
	DCRFackData.get();
	ret = DCRFackData.get();
	if(ret!=resultOk) return -3;
	short textLen=DCRFackData.getShort();
	short picLen=DCRFackData.getShort();
	// textLen must cover offset 220, the highest byte decodeBaseMsg reads. Both sections must also
	// fit in what remains after the 7-byte prefix, so the two gets cannot underflow.
	if(textLen<220||picLen<0||textLen+picLen>DCRFackData.remaining()) return -3;
	byte[] bmpMsg=new byte[textLen];
	byte[] bmpData=new byte[picLen];
	DCRFackData.get(bmpMsg,0,textLen);
	DCRFackData.get(bmpData, 0, picLen);
	decodeBaseMsg(bmpMsg,secondInfo);
	//通过解码算法解码
	Bitmap tempPhoto = Utils.decodeWlt(bmpData);
	secondInfo.photo = tempPhoto;
	// Zero tells callers that no fingerprint data came with this record.
	secondInfo.fingerPrint=0;
	return 0;
}

/**
 * Same as ReadBaseMsg, but the reply also carries a fingerprint section copied into
 * fingerPrintData. Its length is stored in secondInfo.fingerPrint. The reply buffer is 256*9+64 =
 * 2368 bytes.
 */
public int ReadBaseFPMsg(SecondIDInfo secondInfo,byte[]fingerPrintData)
{
	byte[] cmdFrame = new byte[0];
	byte[] ack = new byte[256*9+64];
	if (sendFrame(cmdFrame) < 0)
	{
		return -1;
	}		
	int recvedlen;
	recvedlen = recvFrame(ack);
	if (recvedlen < 0) 
	{
		return -2;
	}
	ByteBuffer DCRFackData=ByteBuffer.wrap(ack);
	DCRFackData.order(ByteOrder.BIG_ENDIAN);
	byte ret;
	DCRFackData.get();
	DCRFackData.get();
	ret = DCRFackData.get();
	if(ret!=resultOk) return -3;
	short textLen = DCRFackData.getShort();
	short picLen=DCRFackData.getShort();
	short fpLen=DCRFackData.getShort();
	// fpLen must also fit the caller's array, because the fingerprint bytes are copied straight
	// into it.
	if(textLen<220||picLen<0||fpLen<0||fpLen>fingerPrintData.length
			||textLen+picLen+fpLen>DCRFackData.remaining()) return -3;
	byte[] bmpMsg=new byte[textLen];
	byte[] bmpData=new byte[picLen];
	DCRFackData.get(bmpMsg,0,textLen);
	DCRFackData.get(bmpData, 0, picLen);
	DCRFackData.get(fingerPrintData, 0, fpLen);
	decodeBaseMsg(bmpMsg,secondInfo);
	//通过解码算法解码
	Bitmap tempPhoto = Utils.decodeWlt(bmpData);
	secondInfo.photo = tempPhoto;
	secondInfo.fingerPrint=fpLen;
	return 0;
}


public class MoreAddrInfo
{
	public String addr0;
	public String addr1;
	public String addr2;
	public String addr3;
}

/**
 * Reads additional address entries into newAppMsg and returns how many entries the reply length
 * implies. It returns -1 if sending fails, -2 if receiving fails, and -5 for a bad status.
 */
public int GetNewAppMsg(MoreAddrInfo newAppMsg)
{
	byte[] cmdFrame = new byte[0];
	byte[] ack = new byte[256+64];
	if (sendFrame(cmdFrame) < 0)
	{
		return -1;
	}		
	int recvedlen;
	recvedlen = recvFrame(ack);
	if (recvedlen < 0) 
	{
		return -2;
	}
	ByteBuffer DCRFackData=ByteBuffer.wrap(ack);
	DCRFackData.order(ByteOrder.BIG_ENDIAN);
	byte ret;
	DCRFackData.get();
	DCRFackData.get();
	ret = DCRFackData.get();
	// Both 0x90 and 0x91 are accepted as success statuses for this command.
	if(ret!=resultOk&& ret!=(byte)0x91) return -5;
	byte[] bmpMsg;
	int addrEntryLen=70;
	// Each entry is 70 bytes, or 35 two-byte characters. For example, a payload length of 144
	// gives (144-4)/70 = 2 entries.
	int addrEntryCount =(recvedlen-4)/addrEntryLen;//有多少条地址信息
	bmpMsg=new byte[4*addrEntryLen];
	// Always copies room for four entries (280 bytes) after the 3-byte prefix. The ack buffer of
	// 320 bytes leaves enough space.
	DCRFackData.get(bmpMsg);
	for(int i=0;i<addrEntryCount;i++)
	{
		String strTmpData="";
		try 
		{
			strTmpData = new String(bmpMsg, 0*addrEntryLen+i*addrEntryLen, addrEntryLen, "UTF16-LE");
		} 
	
		catch (UnsupportedEncodingException e) 
		{
			e.printStackTrace();
		}
		
		StringBuffer namebuf2 =new StringBuffer(strTmpData);

		if(namebuf2.length()>=(addrEntryLen/2))
			for(int j=(addrEntryLen/2)-1;j>0; j--)
		{
			if(namebuf2.charAt(j)==' ')
				namebuf2.deleteCharAt(j);
			else
				break;
		}
		
		// Entries map to addr0-addr3 by position. Fields for entries that are not present keep
		// their previous values.
		switch(i)
		{
			case 0:
				newAppMsg.addr0=namebuf2.toString();
				break;
			case 1:
				newAppMsg.addr1=namebuf2.toString();
				break;
			case 2:
				newAppMsg.addr2=namebuf2.toString();
				break;
			case 3:
				newAppMsg.addr3=namebuf2.toString();
				break;
			default:
				break;
		}
	}	
	return addrEntryCount;
}

/**
 * 控制读写器声光，持续duration毫秒后关闭
 * @param bBeep	是否蜂鸣
 * @param bLED  LED是否显示
 * @param duration 持续时间（毫秒）
 */
public int BeepLed(boolean bBeep, boolean bLED,final int duration )
{
	// Built as a raw report sent through sendData, bypassing sendFrame. Bytes 5-7 carry the
	// command and control bits, and byte 8 holds the XOR of bytes 0-7.
	byte[] cmdFrame = new byte[reportSize];
	
	System.arraycopy(packetHead, 0, cmdFrame, 0, packetHead.length);
	cmdFrame[5]=(byte) 0xC0;
	cmdFrame[6]=(byte) 0xFF;

	// Bit 1 (0x02) turns the buzzer on and bit 0 (0x01) turns the LED on. For example, both
	// enabled give 0x03.
	byte ctlBits=0;
	if(bBeep)
		ctlBits=(byte) (ctlBits + (0x02 & 0xff));
	if(bLED)
		ctlBits=(byte) (ctlBits + (0x01 & 0xff));
	
	cmdFrame[7]=ctlBits;
	// The checksum is recomputed after each change to byte 7. A stale value would no longer match
	// the frame.
	byte xorBytes=CalcCheckSum(cmdFrame,0,8);
	cmdFrame[8]=xorBytes;
	sendData(cmdFrame);
	// Blocks the calling thread for duration ms, then sends the same frame with both bits cleared.
	// sendData results are not checked, and the method always returns 0.
	SystemClock.sleep(duration);
	cmdFrame[7]=0;
	xorBytes=CalcCheckSum(cmdFrame,0,8);
	cmdFrame[8]=xorBytes;
	sendData(cmdFrame);

	return 0;
}


/**
 * Sends one Type A frame: 55 AA, then sendData[0] bytes of sendData starting with that length byte
 * itself, then the XOR of everything before it. Only a negative transfer result counts as failure.
 */
private int typeASendFrame(byte[] sendData)
{
		ByteBuffer senddata=ByteBuffer.allocate(reportSize);
		final byte[] packetHead={(byte)0x55,(byte)0xAA};
		senddata.put(packetHead);
		// Only the first sendData[0] bytes go out, so callers can reuse a larger array with stale
		// bytes past that length.
		senddata.put(sendData,0,sendData[0]);
		// For a 4-byte command such as 04 30 FF FF, the XOR spans 6 bytes and lands at index 6,
		// leaving 57 zero pad bytes.
		byte xorBytes=CalcCheckSum(senddata.array(),0,sendData[0]+packetHead.length);
		senddata.put(xorBytes);
		
		int len;
		len= sendData(senddata.array());
		// A payload longer than 61 bytes would not fit with the head and checksum in one 64-byte
		// report.
		if (len <0) 
		{
			return -1;
		}
		return 0;
}

/**
 * Reassembles one Type A reply and returns the length byte minus one. It copies that many bytes
 * from just after the length byte into recvData. It returns -2 if the first read fails, -3 for a
 * bad head or length, -1 if a continuation read fails, and -4 for overflow or checksum failure.
 */
private int typeARecvFrame( byte[] recvData)
{
	ByteBuffer DCRFData=ByteBuffer.allocate(recvData.length);
	int recvedlen = 0;
	int copylen = 0;
	byte[] samPacket=new byte[reportSize];
	recvedlen = recvDataReliably(samPacket );
	if (recvedlen < 0) 
	{
		return -2;
	}
	recvedlen = Math.min(recvedlen, DCRFData.capacity());
	System.arraycopy(samPacket, 0, DCRFData.array(), 0, recvedlen);
	copylen += recvedlen;
	final byte[] packetHead={(byte)0x55,(byte)0xAA};//当前校验头，在这里放了
	byte []head=new byte[packetHead.length];
	DCRFData.get(head,0,head.length);
	ByteBuffer retHead=ByteBuffer.wrap(head);
	ByteBuffer devHead=ByteBuffer.wrap(packetHead);
	if (retHead.compareTo(devHead)!=0 )return -3;
	// The length byte is read unsigned, 0-255, and is taken to count the frame from itself up to
	// but not including the checksum.
	int len = DCRFData.get()&0xFF;
	if (len < 1 || len + packetHead.length + 1 > DCRFData.capacity()) return -3;
	// Reads until head, length byte and len further bytes are held. For len=5 that is 8 bytes, all
	// within the first report.
	for (; copylen < (len + packetHead.length+1);)
	{
		SystemClock.sleep(1);
		recvedlen = recvNextDataReliably(samPacket );
		if (recvedlen  < 0) 
		{
			return -1;
		}
		int copyNum = Math.min(recvedlen, DCRFData.capacity() - copylen);
		System.arraycopy(samPacket, 0, DCRFData.array(), copylen, copyNum);
		copylen += copyNum;
	}

	// A length byte of 0xFF cannot express the real size, so reading continues until the reader
	// stops sending.
	if (len==0xff)//包长是满值，有可能有后续包，两种情况，一种是不规整，仍然是256整数倍，另一种就是后续包存在。
	{

		while(true)
		{
			int retryTimes=0;
			while(true)
			{
				SystemClock.sleep(1);
				// recvNextDataReliably already retries 4 times. This outer loop repeats it up to 4
				// more times before treating the data as finished.
				recvedlen = recvNextDataReliably(samPacket);
				if (recvedlen>=0)
				{
					// A reply that fills the caller's buffer and still has more reports is
					// rejected with -4.
					if (copylen >= DCRFData.capacity())
						return -4;
					int copyNum = Math.min(recvedlen, DCRFData.capacity() - copylen);
					System.arraycopy(samPacket, 0, DCRFData.array(), copylen,copyNum);
					copylen+=copyNum;
					break;
				}
				else
				{
					retryTimes++;
					if(retryTimes<=maxRetryTimes)
						continue;
					else
					{
						//后续包取不到，可以判定有不规整情况，所以采用数据补0算法。
						int idx=copylen-1;
						int fillNum=0;
						while(true)
						{
							// Counts trailing zero padding backward, but never before index 258
							// (2+0xFF+1). The new len then excludes the head, the length byte and
							// the padding.
							if(idx>=(packetHead.length+0xff+1))//从末尾向前统计补0的个数
							if(DCRFData.array()[idx]==0)
							{
								fillNum++;
								idx--;
							}
							else
								break;
							else
								break;
						}
						len=copylen -packetHead.length-1-fillNum;
						break;
					}
				}
			}
	
			// recvNextDataReliably returns only 64 or -1. This test therefore continues after each
			// successful read and stops after the first failure, where (-1+64)%64 = 63.
			if ((recvedlen + reportSize )% reportSize == 0) //不规整数据情况判定
			{
				continue;
			}
			else
			{
				break;
			}
				
		}

	}

	// XOR runs over every copied byte. Zero padding does not change it, so a full report
	// containing a short frame still checks to 0.
	if (CalcCheckSum(DCRFData.array(),0,copylen)!=0)return -4;
	if (len < 1) return -4;
	len-=1;//去掉校验位1个字节长度
	// The buffer position is just past the length byte, so the returned bytes start with the
	// command echo that callers test in ack[0].
	DCRFData.get(recvData,0,len);
	return len;
}

/**
 * TypeA读取读写器USB版本
 * @param usbVersion 返回3字节版本信息
 * @return 0表示成功，负数为错误码
 */
public int typeAReadVersion(byte[] usbVersion) 

{
		// Only the first cmdFrame[0] = 4 bytes are sent. The rest of the 16-byte array is unused.
		byte[] cmdFrame = new byte[16];
		byte[] ack = new byte[reportSize];

		cmdFrame[0]=(byte)0x04;
		cmdFrame[1]=(byte)0x30;
		cmdFrame[2]=(byte)0xff;
		cmdFrame[3]=(byte)0xff;
		if (typeASendFrame(cmdFrame) < 0)
		{
			return -1;
		}	

		int recvedlen;
		recvedlen = typeARecvFrame(ack);
		
		if (recvedlen < 0) 
		{
			return recvedlen;
		}

		// The reply must echo 0x30 or 0x14 in byte 0 and 0xFF in byte 1. The version is the next 3
		// bytes, so usbVersion needs room for 3.
		if((ack[0]!=(byte)0x30&& ack[0]!=(byte)0x14) || ack[1]!=(byte)0xff)
		{
			return -5;
		}
		System.arraycopy(ack, 2, usbVersion, 0, 3);
		
		return 0;
}

/**
 * TypeA寻卡
 * @return  卡类型：0x00返回4，0x08返回1，0x18返回3，含0x20位返回2，其他为0；负数为错误码
 */
public int typeAFindCard( )
{
	byte[] cmdFrame = new byte[16];
	byte[] ack = new byte[reportSize];
	
	cmdFrame[0]=(byte)0x04;
	cmdFrame[1]=(byte)0x01;
	cmdFrame[2]=(byte)0xff;
	cmdFrame[3]=(byte)0xff;
	if (typeASendFrame(cmdFrame) < 0)
	{
		return -1;
	}	

	int recvedlen;
	recvedlen = typeARecvFrame(ack);
	
	if (recvedlen < 0) 
	{
		return recvedlen;
	}
	int type=0;
	// The card type is chosen from byte 2 in the order listed, so 0x00, 0x08 and 0x18 take
	// precedence over the 0x20 bit test. Any other value gives 0.
	if((ack[0]&0xff)==0x56&&ack[1]==(byte)0xff)
	{
		if(ack[2]==0x00)
			type=4;
		else if(ack[2]==0x08)
			type=1;	
		else if(ack[2]==0x18)
			type=3;	
		else if((ack[2]&0x20)==0x20)
			type=2;
	}
	else if((ack[0]&0xff)==0x71)
	{
		// A 0x71 echo is reported separately from other unexpected replies.
		return -6;
	}
	else
	{
		return -5;
	}
	return type;
}

/**
 * TypeA读取UID
 * @param uid  
 * @return UID长度
 */
public int typeAReadCID( byte[] uid)
{
	byte[] cmdFrame = new byte[16];
	byte[] ack = new byte[reportSize];
	
	cmdFrame[0]=(byte)0x04;
	cmdFrame[1]=(byte)0x02;
	cmdFrame[2]=(byte)0xff;
	cmdFrame[3]=(byte)0xff;
	if (typeASendFrame(cmdFrame) < 0)
	{
		return -1;
	}	

	int recvedlen;
	recvedlen = typeARecvFrame(ack);
	
	if (recvedlen < 0) 
	{
		return recvedlen;
	}
	// UID length is the payload length minus 3. For example, 7 gives a 4-byte UID copied from
	// index 2. A negative result or one larger than uid returns -5.
	int uidLen=recvedlen-3;
	if((ack[0]&0xff)==(byte)0x02&&ack[1]==(byte)0xff)
	{
		if (uidLen < 0 || uidLen > uid.length)
			return -5;
		System.arraycopy(ack, 2, uid, 0, uidLen);
		return uidLen;
	}
	else if((ack[0]&0xff)==0x71)
	{
		return -6;
	}
	else
	{
		return -5;
	}
}


/**
 * ID卡CID
 * @param uid  
 * @return 0表示成功，负数为错误码
 */
public int getIDCardCID( byte[] uid)
{
	
	// Delegates to the B-card command variant.
	return getCIDByBCardCMD(uid);
	
}

/**
 * ID卡CID(B卡命令)
 * @param uid  
 * @return 0表示成功，负数为错误码
 */
public int getCIDByBCardCMD(byte[] uid)
{
	
	byte[] cmdFrame = new byte[]{};
	byte[] ack = new byte[reportSize];

	if (sendFrame(cmdFrame) < 0)
	{
		return -1;
	}		
	int recvedlen;
	// This reply is accepted without the checksum test.
	recvedlen = recvFrame(ack,false);//返回数据不带校验码
	if (recvedlen < 0) 
	{
		return recvedlen;
	}
	ByteBuffer DCRFackData=ByteBuffer.wrap(ack);
	byte ret;
	DCRFackData.get();
	DCRFackData.get();
	ret = DCRFackData.get();
	String str = "";
	for(int i=0;i<recvedlen;i++)
	{
		str = String.format("",ack[i]);
	}
	Log.e(TAG, str);
	if(ret!=resultOk) return -5;
	// uid must hold at least the 8 bytes copied after the status byte.
	DCRFackData.get(uid,0,8);
	
	return 0;	
	
}

/**
 * ID卡CID（A卡）
 * @param uid  
 * @return 0表示成功，负数为错误码
 */
public int getCIDByACardCMD(byte[] uid)
{
	byte[] cmdFrame = new byte[16];
	byte[] ack = new byte[reportSize];

	cmdFrame[0] = (byte) 0x04;
	cmdFrame[1] = (byte) 0x36;
	cmdFrame[2] = (byte) 0xff;
	cmdFrame[3] = (byte) 0xff;
	if (typeASendFrame(cmdFrame) < 0) {
		return -1;
	}

	int recvedlen;
	recvedlen = typeARecvFrame(ack);

	if (recvedlen < 0) {
		return recvedlen;
	}

	// Only the echo byte is tested here, not byte 1. The 4 bytes after it are copied into uid.
	if ((ack[0]) == (byte) 0x36) {
		System.arraycopy(ack, 2, uid, 0, 4);

		return 0;
	} else if ((ack[0]) == 0x71) {
		return -6;
	} else {
		return -5;
	}
	
}
/**
 * typeA读取SV
 * @param systemVersion 返回2字节版本信息
 * @return 0表示成功，负数为错误码
 */
public int typeAReadSV(byte[] systemVersion)
{
	byte[] cmdFrame = new byte[16];
	byte[] ack = new byte[reportSize];

	cmdFrame[0] = (byte) 0x04;
	cmdFrame[1] = (byte) 0x00;
	cmdFrame[2] = (byte) 0xff;
	cmdFrame[3] = (byte) 0xff;
	if (typeASendFrame(cmdFrame) < 0) {
		return -1;
	}

	int recvedlen;
	recvedlen = typeARecvFrame(ack);

	if (recvedlen < 0) {
		return recvedlen;
	}

	// On success the 2 bytes after the echo are copied, so systemVersion needs room for 2.
	if ((ack[0]) == (byte) 0x00 && ack[1] == (byte) 0xff) {
		System.arraycopy(ack, 2, systemVersion, 0, 2);

		return 0;
	} else if ((ack[0]) == 0x71) {
		return -6;
	} else {
		return -5;
	}
}

/**
 * TypeA读块
 * 
 * @param secNo
 *            扇区号，其值为0--15，对应为S0-S15.
 * @param blockNo
 *            数据块号，其值为0-3
 * @param keyType
 *            密码类型：0x60表示A类型密码认证；0x61表示B类型密码认证
 * @param key
 *            6个字节秘钥
 * @param data
 *            返回的数据
 * @return 负数表示错误码
 */
public int typeAReadBlock(byte secNo, byte blockNo, byte keyType, byte[] key,
		byte[] data) {
	byte[] cmdFrame = new byte[16];
	byte[] ack = new byte[reportSize];

	// Ranges are checked before anything is sent: sector 0-15, block 0-3, and key type 0x60 or
	// 0x61. Any other value returns a code from -100 to -102.
	if ((secNo < 0) || (secNo > 15)) {
		return -100;
	}

	if ((blockNo < 0) || (blockNo > 3)) {
		return -101;
	}

	if ((keyType < (byte) 0x60) || (keyType > (byte) 0x61)) {
		return -102;
	}

	// Length byte 0x0C = 12 covers 6 header bytes and the 6-byte key. key must hold at least 6
	// bytes.
	cmdFrame[0] = (byte) 0x0C;
	cmdFrame[1] = (byte) 0x03;
	cmdFrame[2] = (byte) 0xFF;
	cmdFrame[3] = secNo;
	cmdFrame[4] = blockNo;
	cmdFrame[5] = keyType;
	System.arraycopy(key, 0, cmdFrame, 6, 6);
	if (typeASendFrame(cmdFrame) < 0) {
		return -1;
	}

	int recvedlen;
	recvedlen = typeARecvFrame(ack);
	
	if (recvedlen < 0) {
		return recvedlen;
	}
	if ((ack[0]) == 0x03 && ack[1] == (byte) 0xff) {
		// data must hold the 16 block bytes that follow the echo.
		System.arraycopy(ack, 2, data, 0, 16);
		return 0;
	} else if ((ack[0]) == 0x71) {
		return -6;
	} else {
		return -5;
	}
}
/**
 * TypeA写块
 * 
 * @param secNo
 *            扇区号，其值为0--15，对应为S0-S15.
 * @param blockNo
 *            数据块号，其值为0-3
 * @param keyType
 *            密码类型：0x60表示A类型密码认证；0x61表示B类型密码认证
 * @param key
 *            6个字节秘钥
 * @param data
 *            写入的16字节数据
 * @return 负数表示错误码
 */
public int typeAWriteBlock(byte secNo, byte blockNo, byte keyType, byte[] key, byte[] data) {
	byte[] cmdFrame = new byte[32];
	byte[] ack = new byte[reportSize];

	if ((secNo < 0) || (secNo > 15)) {
		return -100;
	}

	if ((blockNo < 0) || (blockNo > 3)) {
		return -101;
	}

	if ((keyType < (byte) 0x60) || (keyType > (byte) 0x61)) {
		return -102;
	}

	// Length byte 0x1C = 28 covers the 12 bytes used for a block read plus 16 bytes of data, taken
	// from data[0..15].
	cmdFrame[0] = (byte) 0x1C;
	cmdFrame[1] = (byte) 0x04;
	cmdFrame[2] = (byte) 0xFF;
	cmdFrame[3] = secNo;
	cmdFrame[4] = blockNo;
	cmdFrame[5] = keyType;
	System.arraycopy(key, 0, cmdFrame, 6, 6);
	System.arraycopy(data, 0, cmdFrame, 12, 16);
	if (typeASendFrame(cmdFrame) < 0) {
		return -1;
	}

	int recvedlen;
	recvedlen = typeARecvFrame(ack);

	if (recvedlen < 0) {
		return recvedlen;
	}

	if ((ack[0]) == (byte) 0x04 && ack[1] == (byte) 0xff) {
		return 0;
	} else if (ack[0] == (byte) 0x71) {
		return -6;
	} else {
		return -5;
	}
}

/**
 * type Ultralight读
 * 
 * @param address
 *            卡上地址
 * @return 负数表示错误码
 */
public int readMifareUL(byte address, byte[] result) {
	byte[] cmdFrame = new byte[32];
	byte[] ack = new byte[reportSize];

	// Because byte is signed, address<=0 rejects 0 and every value from 0x80 up. Only 1-127 pass.
	if ((address <= 0) || (address >= 255)) {
		return -10;
	}

	cmdFrame[0] = (byte) 0x04;
	cmdFrame[1] = (byte) 0x1b;
	cmdFrame[2] = (byte) 0xFF;
	cmdFrame[3] = address;
	if (typeASendFrame(cmdFrame) < 0) {
		return -1;
	}

	int recvedlen;
	recvedlen = typeARecvFrame(ack);

	if (recvedlen < 0) {
		return recvedlen;
	}
	int len = recvedlen - 3;
	if ((ack[0]) == 0x56 && ack[1] == (byte) 0xff) {
		if (len < 0 || len > result.length) {
			return -6;
		}
		System.arraycopy(ack, 2, result, 0, len);
		return len;
	} else if (((ack[0]) == (byte) 0x81 && ack[1] == (byte) 0xff)) {
		// On a 0x81 reply the error byte is returned in result[0] alongside -5.
		result[0] = ack[2];
		return -5;
	} else {
		return -6;
	}
}


/**
 * type Ultralight写
 * 
 * @param address
 *            卡上地址
 * @return 负数表示错误码
 */
public int writeMifareUL(byte address, byte[] data) 
{
	byte[] cmdFrame = new byte[32];
	byte[] ack = new byte[reportSize];

	if ((address <= 0) || (address >= 255)) {
		return -10;
	}

	cmdFrame[0] = (byte) 0x08;
	cmdFrame[1] = (byte) 0x1c;
	cmdFrame[2] = (byte) 0xFF;
	cmdFrame[3] = address;
	// Exactly 4 bytes are written, so data must hold at least 4. On a 0x81 reply data[0] is
	// overwritten with the error byte.
	cmdFrame[4] = data[0];
	cmdFrame[5] = data[1];
	cmdFrame[6] = data[2];
	cmdFrame[7] = data[3];

	if (typeASendFrame(cmdFrame) < 0) {
		return -1;
	}

	int recvedlen;
	recvedlen = typeARecvFrame(ack);

	if (recvedlen < 0) {
		return recvedlen;
	}

	if ((ack[0]) == 0x56 && ack[1] == (byte) 0xff) {
		return 0;
	} else if (((ack[0]) == (byte) 0x81 && ack[1] == (byte) 0xff)) {
		data[0] = ack[2];
		return -5;
	} else {
		return -6;
	}
}


/**
 * 	TypeA CPU卡APDU命令
 * @param cmdAPDU APDU指令
 * @param ansAPDU 返回APDU数据
 * @return <0 表示错误码。
 */
public int CPUCardAPDU(byte[] cmdAPDU,byte[] ansAPDU) 
{
	
	// Longer APDUs are refused with -7 before anything is sent.
	if(cmdAPDU.length>MaxAPDULen)
		return -7;
	
	boolean needSubPackage=false;
	final int HEAD_LEN=3;
	final int GROUP_LEN=55;
	// 58 is the most that fits in a single frame. 58+3 = 61 payload bytes plus head and checksum
	// fill exactly 64.
	if(cmdAPDU.length>58)
	    needSubPackage=true;

	byte[] cmdFrame = new byte[reportSize];
	byte[] ack = new byte[ansAPDU.length];

	if (needSubPackage)
	{
		// For a 100-byte APDU: 100/55 = 1 full group and a remainder of 45, so 2 packets are sent.
		int fullPackNum=cmdAPDU.length/GROUP_LEN;
		int LastLen=cmdAPDU.length%GROUP_LEN;
		Byte packNum=(byte) (fullPackNum+(LastLen>0?1:0));

		// The total length travels in every packet as a high and low byte. For 100 bytes these are
		// 0 and 100.
		byte cardSize=(byte) (cmdAPDU.length/256);
		byte addSize=(byte) (cmdAPDU.length%256);
		
		for(int j=0,retCode=1;j<packNum.byteValue();j++)
		{
			int datalen=(j<fullPackNum)?GROUP_LEN:LastLen;
			// Length byte covers the 6-byte header plus the chunk. A full 55-byte group gives 61,
			// so the frame fills one report exactly.
			cmdFrame[0] =(byte)(datalen+HEAD_LEN+3);
			cmdFrame[1] = (byte) 0x51;
			// Packet sequence numbers start at 1 and rise by one per packet.
			cmdFrame[2] = (byte) retCode++;
			cmdFrame[3] =cardSize;
			cmdFrame[4] =addSize;
			cmdFrame[5] =packNum;		
			System.arraycopy(cmdAPDU, j*GROUP_LEN, cmdFrame, HEAD_LEN+3,datalen);
			if (typeASendFrame(cmdFrame) < 0)
			{
				return -1;
			}
			// Pause between packets. Only one reply is read, after the last packet.
			SystemClock.sleep(3);
		}
	}
	else
	{
		cmdFrame[0] = (byte)(cmdAPDU.length+HEAD_LEN);
		cmdFrame[1] = (byte) 0x51;
		cmdFrame[2] = (byte) 0xff;
		System.arraycopy(cmdAPDU, 0, cmdFrame, 3, cmdAPDU.length);
		if (typeASendFrame(cmdFrame)< 0)
		{
			return -1;
		}
	}

	int recvedlen;
	recvedlen = typeARecvFrame(ack);

	if (recvedlen < 0) 
	{
		return recvedlen;
	}

	if ((ack[0]) == 0x51 && ack[1] == (byte) 0xff) 
	{
		// The 2-byte echo is stripped, and the remaining bytes are copied into ansAPDU and counted
		// in the return value.
		if (recvedlen < 2)
			return -6;
		recvedlen-=2;
		System.arraycopy(ack, 2, ansAPDU, 0, recvedlen);
		return recvedlen;
	}
	else if (((ack[0]) == (byte) 0x81 && ack[1] == (byte) 0xff)) 
	{
		return -5;
	} 
	else 
	{
		return -6;
	}
}


/**
 * Sends the deactivation command. It returns 0 on a 0x56/0xFF reply, -5 on 0x71/0xFF, and -6 on
 * any other reply.
 */
public int CPUCardDeactive()
{
    byte[] cmdFrame = new byte[32];
    byte[] ack = new byte[reportSize];

    cmdFrame[0] = (byte) 0x04;
    cmdFrame[1] = (byte) 0x52;
    cmdFrame[2] = (byte) 0xFF;
    cmdFrame[3] = (byte) 0xff;

    if (typeASendFrame(cmdFrame) < 0) 
    {
        return -1;
    }

    int recvedlen;
    recvedlen = typeARecvFrame(ack);

    if (recvedlen < 0) 
    {
        return recvedlen;
    }

    if ((ack[0]) == 0x56 && ack[1] == (byte) 0xff) 
    {
        return 0;
    } else if (((ack[0]) == (byte) 0x71 && ack[1] == (byte) 0xff)) 
    {
        return -5;
    } else 
    {
        return -6;
    }
}

/**
 * Sends the activation command, with the same reply handling as CPUCardDeactive.
 */
public int CPUCardActive()
{
    byte[] cmdFrame = new byte[32];
    byte[] ack = new byte[reportSize];


    cmdFrame[0] = (byte) 0x04;
    cmdFrame[1] = (byte) 0x53;
    cmdFrame[2] = (byte) 0xFF;
    cmdFrame[3] = (byte) 0xff;


    if (typeASendFrame(cmdFrame) < 0) 
    {
        return -1;
    }


    int recvedlen;
    recvedlen = typeARecvFrame(ack);

    if (recvedlen < 0) 
    {
        return recvedlen;
    }

    if ((ack[0]) == 0x56 && ack[1] == (byte) 0xff) 
    {

        return 0;
    } else if (((ack[0]) == (byte) 0x71 && ack[1] == (byte) 0xff)) 
    {
        return -5;
    } else 
    {
        return -6;
    }
}

 private static final String male    = "";
 private static final String female  = "";	
	/**名族数组*/
 private static final String[] mStrNationList
 = new String[]{"", "", "", "", "",
		        "", "", "", "", "", "", "", "", "",
		        "", "", "", "", "", "", "",
		        "", "", "", "", "", "", "",
		        "", "", "", "", "", "",
		        "", "", "", "", "", "",
		        "", "", "", "", "",
		        "", "", "", "", "", "",
		        "", "", "", "", "", "",
		        "", "", "", "", "", "",
		        "", "", "", "", "", "",
		        "", "", "", "", "", "",
		        "", "", "", "", "", "",
		        "", "", "", "", "", "",
		        "", "", "", "", "", "",
		        "", "", "", "", "",
		        ""};
 
 /**
  * 返回读写器状态。
  * @return true :   已连接读写器
  *         false:   未连接读写器
  */
 public boolean isConnected()
 {
	    // Sends the same command as typeAReadVersion. A full round trip, not the stored
	    // connection, decides the result.
	    byte[] cmdFrame = new byte[16];
	    byte[] ack = new byte[reportSize];
	    
	    cmdFrame[0] = (byte) 0x04;
	    cmdFrame[1] = (byte) 0x30;
	    cmdFrame[2] = (byte) 0xff;
	    cmdFrame[3] = (byte) 0xff;
	    if (typeASendFrame(cmdFrame) < 0) 
	    {
	      return false;
	    }
	    
	    
	    if (typeARecvFrame(ack) < 0) 
	    {
	      return false;
	    }
	    
	    // 48 and 20 are 0x30 and 0x14, and -1 is 0xFF as a signed byte. These are the echo values
	    // typeAReadVersion accepts.
	    if (((ack[0] == 48) || (ack[0] == 20)) && (ack[1] == -1)) 
	    {
	      return true;
	    }  
	    
	    return false;
  }
 
 
}
