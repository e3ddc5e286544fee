// Logan (working replacement): buffers log lines in memory and appends them to a daily file on f().
package com.dianping.logan;

import android.util.Log;

import com.blankj.utilcode.util.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Lines go to files/logan/yyyy-MM-dd as "time<TAB>type<TAB>thread<TAB>message". */
public class Logan {
    private static final StringBuilder BUFFER = new StringBuilder();

    private Logan() {
    }

    public static void w(String log, int type) {
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
        synchronized (BUFFER) {
            BUFFER.append(time).append('\t').append(type).append('\t')
                    .append(Thread.currentThread().getName()).append('\t').append(log).append('\n');
        }
    }

    public static void f() {
        synchronized (BUFFER) {
            if (BUFFER.length() == 0) {
                return;
            }
            File dir = new File(Utils.getApp().getFilesDir(), "logan");
            String day = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
            dir.mkdirs();
            // Lines are appended here as plain UTF-8 text, whereas the Logan library stores its
            // log files encrypted and compressed.
            try (Writer out = new OutputStreamWriter(new FileOutputStream(new File(dir, day), true), StandardCharsets.UTF_8)) {
                out.write(BUFFER.toString());
                BUFFER.setLength(0);
            } catch (IOException e) {
                Log.e("Logan", "flush failed: " + e.getMessage());
            }
        }
    }
}
