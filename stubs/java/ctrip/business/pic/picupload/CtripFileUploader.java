// Stand-in for the app's image upload service (a server, not rebuilt): it "uploads" a file by
// copying it into the local folder FileUtil.FOLDER/upload/<channel>/ and answers the copy's
// file: URL as the remote file name. Files are handled in turn on the caller's thread; process()
// is called once per file, complete() once at the end, on the main thread as the app's uploader
// calls back.
package ctrip.business.pic.picupload;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.UUID;

import android.os.Handler;
import android.os.Looper;

import ctrip.foundation.util.FileUtil;

public class CtripFileUploader {

    public static class ImageUploadOption {
        public String channel;
        public boolean isPublic;
        public String filePath;
    }

    public static class UploadResultInfo {
        public String localFilePath;
        public boolean uploadResult;
        public String remoteFileName;
    }

    public interface UploadFileListCallBack {
        void process(UploadResultInfo info);

        void complete(ArrayList<UploadResultInfo> results);
    }

    private volatile boolean cancelled = false;
    private final Handler main = new Handler(Looper.getMainLooper());

    public void uploadImageFileList(ArrayList<ImageUploadOption> options, Object extra, final UploadFileListCallBack callBack) {
        cancelled = false;
        final ArrayList<UploadResultInfo> results = new ArrayList<UploadResultInfo>();
        for (ImageUploadOption option : options) {
            if (cancelled) {
                break;
            }
            final UploadResultInfo info = new UploadResultInfo();
            info.localFilePath = option.filePath;
            try {
                File source = new File(option.filePath);
                File folder = new File(FileUtil.FOLDER, "upload/" + option.channel);
                folder.mkdirs();
                File target = new File(folder, UUID.randomUUID() + "_" + source.getName());
                copy(source, target);
                info.remoteFileName = "file://" + target.getAbsolutePath();
                info.uploadResult = true;
            } catch (IOException e) {
                info.uploadResult = false;
            }
            results.add(info);
            if (callBack != null) {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.process(info);
                    }
                });
            }
        }
        if (callBack != null) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    callBack.complete(results);
                }
            });
        }
    }

    /** Files not yet handled are not uploaded. */
    public void cancelAll() {
        cancelled = true;
    }

    private static void copy(File source, File target) throws IOException {
        InputStream in = new FileInputStream(source);
        try {
            OutputStream out = new FileOutputStream(target);
            try {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }
}
