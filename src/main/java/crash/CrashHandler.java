/*
 * Installs itself through init as the process-wide default uncaught-exception handler, keeping the
 * previous handler and a Context. On a crash, uncaughtException calls handleException, which shows
 * a toast on a new looper thread and prints the trace. It then fills deviceInfo from package info
 * and Build fields, and writes that data with the stack trace to a timestamped log file. After a
 * three-second wait it finishes each tracked activity and kills the process. init must run before
 * any crash, because collectDeviceInfo reads the stored context.
 */
package crash;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import app.common.ToastUtils;

import net.jalvinex.homeguardone.R;
import net.jalvinex.wansviewplus.main.application.MainApplication;

/**
 * 异常捕获器
 *
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    /**
     * Created eagerly when the class loads; the private constructor leaves this as the only
     * instance.
     */
    private static CrashHandler instance = new CrashHandler();// 单例模式
    private Thread.UncaughtExceptionHandler defaultHandler;// 系统默认的UncaughtException处理类
    private Context context;// 程序的Context

    private Map<String, String> deviceInfo = new HashMap<>();// 用来存储设备信息
    /**
     * The pattern uses only digits and dashes, so its output can go straight into a file name.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");

    private CrashHandler() {

    }

    public static CrashHandler getInstance() {
        return instance;
    }

    /**
     * Writes one key=value line per deviceInfo entry, ended with CRLF, followed by the stack
     * traces. Returns the file name, or null when external storage is not mounted or the write
     * throws.
     */
    private String saveCrashLog(Throwable e) {
        StringBuffer sb = new StringBuffer();
        for (Map.Entry<String, String> entry : deviceInfo.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            sb.append(key + "=" + value + "\r\n");
        }
        Writer writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        e.printStackTrace(printWriter);
        Throwable cause = e.getCause();
        // 循环着把所有的异常信息写入writer中
        while (cause != null) {
            cause.printStackTrace(printWriter);
            cause = cause.getCause();
        }
        printWriter.close();
        String result = writer.toString();
        sb.append(result);
        long timestamp = System.currentTimeMillis();
        String time = dateFormat.format(new Date());
        // Gives a name of the form crash-<formatted time>-<epoch millis>.log; the millis part
        // keeps two crashes in the same second from sharing a name.
        String fileName = "crash-" + time + "-" + timestamp + ".log";
        // 保存文件
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            try {
                File logFileDir = new File(MainApplication.assetsHelper.getLogDirPath());
                Logger.infoTagged("CrashHandler", logFileDir.toString());
                if (!logFileDir.exists()) {
                    // mkdir creates only the last path level, so the parent directory must already
                    // exist for the write below to succeed.
                    logFileDir.mkdir();
                }
                FileOutputStream fos = new FileOutputStream(new File(logFileDir, fileName));
                fos.write(sb.toString().getBytes("utf-8"));
                fos.close();
                return fileName;
            } catch (FileNotFoundException e1) {
                e1.printStackTrace();
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Later puts replace earlier values under the same key, so each call leaves one value per key.
     * A versionName of null is stored as the text "null".
     */
    public void collectDeviceInfo(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
            if (pi != null) {
                String versionName = pi.versionName == null ? "null" : pi.versionName;
                String versionCode = pi.versionCode + "";
                deviceInfo.put("versionName", versionName);
                deviceInfo.put("versionCode", versionCode);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {

        }
        // Reads Build's declared fields by reflection; for static fields Field.get ignores its
        // receiver argument, so the empty string passed here is never used. Each field has its own
        // try, so a failure on one field does not stop the loop.
        Field[] fields = Build.class.getDeclaredFields();
        for (Field field : fields) {
            try {
                field.setAccessible(true);
                deviceInfo.put(field.getName(), field.get("").toString());
                Logger.debug("CrashHandler", field.getName() + ":" + field.get(""));
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns false only for a null throwable; for any other throwable it logs, collects and
     * saves, then returns true. The toast runs on a new thread that prepares and loops its own
     * Looper, because showing a Toast needs a Looper on the calling thread.
     */
    public boolean handleException(Thread thread, Throwable ex) {
        if (ex == null) {
            return false;
        }

        new Thread() {
            @Override
            public void run() {
                Looper.prepare();
                ToastUtils.show(R.string.app_error_stop_work_prompt);
                Looper.loop();
            }
        }.start();

        Logger.errorArgs("Exception in thread \"" + thread.getName() + "\" ");
        ex.printStackTrace(System.err);
        collectDeviceInfo(context);
        saveCrashLog(ex);

        return true;

    }

    public void init(Context context) {
        this.context = context;
        // The previous handler is read before this one is installed, so it can still be reached
        // for delegation.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // With a non-null throwable, handleException returns true, so the else branch runs. Only a
        // null throwable with a saved previous handler reaches the delegation.
        if (!handleException(thread, ex) && defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        } else {
            //给Toast留出时间
            try {
                Thread.sleep(3000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // Finishes every activity the application tracks before the process is killed;
            // System.exit follows killProcess.
            for (Activity activity : MainApplication.getInstance().getActivityList()) {
                activity.finish();
            }
            Process.killProcess(Process.myPid());
            System.exit(-1);
        }
    }
}
