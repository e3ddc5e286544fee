// Stand-in for the quanetia reader SDK base: the data read from a second-generation ID card.
package com.quanetia.android.biometric.module.idcard.meta;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * unPacket takes the reply data of a plain read: text length, photo length (2 bytes each,
 * big-endian), the text and the WLT photo. unPacketExt takes that of a read with fingerprints,
 * which adds a fingerprint length after the photo length and the fingerprint data at the end.
 * The text is UTF-16LE with fixed fields: name 30 bytes, sex 2, nation 4, birth 16, address 70,
 * id 36, issuing authority 30, valid from 16, valid to 16.
 */
public class IDCardInfo {
    private static final String[] NATIONS = {"汉", "蒙古", "回", "藏", "维吾尔", "苗", "彝", "壮", "布依", "朝鲜",
            "满", "侗", "瑶", "白", "土家", "哈尼", "哈萨克", "傣", "黎", "傈僳", "佤", "畲", "高山", "拉祜", "水",
            "东乡", "纳西", "景颇", "柯尔克孜", "土", "达斡尔", "仫佬", "羌", "布朗", "撒拉", "毛南", "仡佬", "锡伯",
            "阿昌", "普米", "塔吉克", "怒", "乌孜别克", "俄罗斯", "鄂温克", "德昂", "保安", "裕固", "京", "塔塔尔",
            "独龙", "鄂伦春", "赫哲", "门巴", "珞巴", "基诺"};
    private static final int TEXT_MIN = 220;

    private String name;
    private String sex;
    private String nation;
    private String birth;
    private String address;
    private String id;
    private String depart;
    private String validityTime;
    private byte[] photo;
    private int fplength;

    public void unPacket(byte[] data, int len) {
        unpack(data, len, false);
    }

    public void unPacketExt(byte[] data, int len) {
        unpack(data, len, true);
    }

    /** Leaves the fields unset when the data is shorter than its lengths say. */
    private void unpack(byte[] data, int len, boolean withFingerprint) {
        int head = withFingerprint ? 6 : 4;
        if (data == null || len < head || len > data.length) {
            return;
        }
        int textLen = u16(data, 0);
        int photoLen = u16(data, 2);
        int fpLen = withFingerprint ? u16(data, 4) : 0;
        if (textLen < TEXT_MIN || head + textLen + photoLen + fpLen > len) {
            return;
        }
        name = text(data, head, 30);
        String sexCode = text(data, head + 30, 2);
        sex = "1".equals(sexCode) ? "男" : "2".equals(sexCode) ? "女" : sexCode;
        String nationCode = text(data, head + 32, 4);
        try {
            int n = Integer.parseInt(nationCode);
            nation = n >= 1 && n <= NATIONS.length ? NATIONS[n - 1] : nationCode;
        } catch (NumberFormatException e) {
            nation = nationCode;
        }
        birth = date(text(data, head + 36, 16), "年", "月", "日");
        address = text(data, head + 52, 70);
        id = text(data, head + 122, 36);
        depart = text(data, head + 158, 30);
        validityTime = date(text(data, head + 188, 16), ".", ".", "") + "-" + date(text(data, head + 204, 16), ".", ".", "");
        photo = Arrays.copyOfRange(data, head + textLen, head + textLen + photoLen);
        fplength = fpLen;
    }

    private static int u16(byte[] data, int offset) {
        return ((data[offset] & 0xFF) << 8) | (data[offset + 1] & 0xFF);
    }

    private static String text(byte[] data, int offset, int length) {
        return new String(data, offset, length, StandardCharsets.UTF_16LE).trim();
    }

    /** yyyyMMdd with the given separators; other text (e.g. 长期) is returned as it is. */
    private static String date(String s, String afterYear, String afterMonth, String afterDay) {
        if (s.length() != 8) {
            return s;
        }
        return s.substring(0, 4) + afterYear + s.substring(4, 6) + afterMonth + s.substring(6, 8) + afterDay;
    }

    public String getName() {
        return name;
    }

    public String getSex() {
        return sex;
    }

    public String getNation() {
        return nation;
    }

    /** yyyy年MM月dd日 */
    public String getBirth() {
        return birth;
    }

    public String getAddress() {
        return address;
    }

    public String getId() {
        return id;
    }

    public String getDepart() {
        return depart;
    }

    /** yyyy.MM.dd-yyyy.MM.dd (the end may be 长期) */
    public String getValidityTime() {
        return validityTime;
    }

    /** The photo as WLT data, to be decoded into a bitmap. */
    public byte[] getPhoto() {
        return photo;
    }

    public int getFplength() {
        return fplength;
    }
}
