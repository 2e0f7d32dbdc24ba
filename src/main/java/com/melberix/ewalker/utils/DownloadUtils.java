/*
 * Downloads a URL's body into the app cache directory under a name made from the URL's MD5, and
 * reports back through small callback interfaces. Each download method enqueues a Retrofit call.
 * On HTTP 200 (and, for downloadFileAfterCheckType, only with an image content type) it builds the
 * target File with createFile. It then starts a new thread that streams the body to disk, using
 * writeFile2Disk to report progress or writeFile2DiskNoProcess to report completion only. Non-200
 * responses and transport errors go straight to onFailure. encrypt32 and encrypt16 supply the MD5
 * hex used for file names.
 */
package com.melberix.ewalker.utils;

import android.content.Context;

import com.melberix.ewalker.net.ApiFactory;
import com.gg.utils.CacheUtil;
import com.gg.utils.GsonUtil;
import com.socks.library.KLog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DownloadUtils {

    /**
     * 下载全路径文件
     * @param url
     * @param callBack
     */
    public static void downloadFileFromALLUrl(Context context, String url, DownloadCallBack callBack){
        // The hash is taken before the trailing slash is added, so the cache name depends only on
        // the URL as passed in and matches the name the other download methods give the same
        // string.
        final String fileName = encrypt16(url);
        // The URL is made to end in '/' and handed to getUrlApi, and getPdfFile is then called
        // with an empty string; a URL that already ends in '/' is used unchanged.
        if (!url.endsWith("/")) {
            url += "/";
        }
        ApiFactory.INSTANCE.getUrlApi(url).getPdfFile("").enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, final Response<ResponseBody> response) {
                KLog.d("wangchen","thread = " + Thread.currentThread().toString());
                // A null response or any status other than 200, a 204 or 304 included, fails at
                // once before any file is made.
                if (response == null || response.code() != 200) {
                    if(callBack != null){
                       callBack.onFailure();
                    }
                    return;
                }
                //根据返回体创建文件
                final File file = createFile(context,fileName);

                // The body is streamed on a new thread so the disk writes do not run on the thread
                // that delivered onResponse.
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        // onProgress, onSuccess and a failed write's onFailure therefore run on
                        // this worker thread, not the main thread.
                        writeFile2Disk(response, file, new HttpCallBack() {
                            @Override
                            public void onLoading(long progress, long total) {
                                KLog.d("wangchen","current = " + progress + ",total =" + total);
                                if(callBack != null) {
                                    // Success is signalled only when the bytes written equal the
                                    // reported total.
                                    if(progress != total) {
                                        callBack.onProgress(progress, total);
                                    }else{
                                        callBack.onSuccess(file);
                                    }
                                }
                            }

                            @Override
                            public void onFailure() {
                                if(callBack != null) {
                                    callBack.onFailure();
                                }
                            }
                        });
                    }
                }.start();
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Retrofit reports transport errors here, before any file is created.
                KLog.d("wangchen","download Fail");
                if(callBack != null) {
                    callBack.onFailure();
                }
            }
        });

    }

    /***
     * 下载ERP
     * @param context
     * @param url
     * @param callBack
     */
    public static Call<ResponseBody> downloadFileForCall(Context context, String url, DownloadCallBack callBack) {
        // Same flow as downloadFileFromALLUrl, but it goes through getDownloadErpApi, passes the
        // URL to getPdfFile unchanged and leaves out the debug logging.
        String fileName = encrypt16(url);
        // The Call is kept and returned after enqueue, so the caller holds a handle, for example
        // to cancel the download.
        Call<ResponseBody> call = ApiFactory.INSTANCE.getDownloadErpApi().getPdfFile(url);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, final Response<ResponseBody> response) {
                if (response == null || response.code() != 200) {
                    if(callBack != null){
                       callBack.onFailure();
                    }
                    return;
                }
                //根据返回体创建文件
                final File file = createFile(context,fileName);

                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        writeFile2Disk(response, file, new HttpCallBack() {
                            @Override
                            public void onLoading(long progress, long total) {
                               if(callBack != null) {
                                    if(progress != total) {
                                        callBack.onProgress(progress, total);
                                    }else{
                                        callBack.onSuccess(file);
                                    }
                                }
                            }

                            @Override
                            public void onFailure() {
                                if(callBack != null) {
                                    callBack.onFailure();
                                }
                            }
                        });
                    }
                }.start();
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                KLog.d("wangchen","download Fail");
                if(callBack != null) {
                    callBack.onFailure();
                }
            }
        });
        return call;
    }

    /***
     * 下载ERP
     * @param context
     * @param url
     * @param callBack
     */
    public static void downloadFile(Context context, String url, DownloadCallBack callBack){
        // Same as downloadFileForCall except that the Call is not returned, so the caller has no
        // handle on it.
        String fileName = encrypt16(url);
        ApiFactory.INSTANCE.getDownloadErpApi().getPdfFile(url).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, final Response<ResponseBody> response) {
                KLog.d("wangchen","thread = " + Thread.currentThread().toString());
                if (response == null || response.code() != 200) {
                    if(callBack != null){
                       callBack.onFailure();
                    }
                    return;
                }
                //根据返回体创建文件
                final File file = createFile(context,fileName);

                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        writeFile2Disk(response, file, new HttpCallBack() {
                            @Override
                            public void onLoading(long progress, long total) {
                                KLog.d("wangchen","current = " + progress + ",total =" + total);
                                if(callBack != null) {
                                    if(progress != total) {
                                        callBack.onProgress(progress, total);
                                    }else{
                                        callBack.onSuccess(file);
                                    }
                                }
                            }

                            @Override
                            public void onFailure() {
                                if(callBack != null) {
                                    callBack.onFailure();
                                }
                            }
                        });
                    }
                }.start();
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                KLog.d("wangchen","download Fail");
                if(callBack != null) {
                    callBack.onFailure();
                }
            }
        });
    }

    /**
     * 创建文件
     * @return
     */
    public static File createFile(Context context,String fileName) {
        // The same URL gives the same name in the same directory, so a repeat download overwrites
        // the earlier file, since FileOutputStream truncates it.
        File destFile = new File(CacheUtil.INSTANCE.getCacheDir(context) + File.separator + fileName);
        KLog.d("wangchen","file path = "+destFile.getAbsolutePath());
        return destFile;
    }

    /**
     * 获取到文件长度并写入文件
     * @param response
     * @param file
     * @param back
     */
    public static void writeFile2Disk(Response<ResponseBody> response, File file, HttpCallBack back) {
        long currentLength = 0;
        OutputStream os = null;
        // The body stream is taken outside the try, and both streams are closed in finally whether
        // the copy succeeds or fails.
        InputStream is = response.body().byteStream();
        // contentLength is -1 when the server sends no length, and that value decides how
        // completion is reported below.
        long totalLength = response.body().contentLength();
        try {
            os = new FileOutputStream(file);//取到文件
            int len;
            byte[] buff = new byte[1024];
            // Each chunk is written and then reported as a running total. For a 2500-byte body
            // where each read fills the buffer, the calls report 1024, 2048 and 2500; the last
            // equals the total, which the download methods treat as success.
            while ((len = is.read(buff)) != -1) {
                os.write(buff, 0, len);
                currentLength += len;
                back.onLoading(currentLength, totalLength);
            }
            // With an unknown length, progress never matched total inside the loop, so a final
            // call with equal arguments signals completion. With a known length of 0 the loop does
            // not run and onLoading is not called.
            if (totalLength < 0) {
                back.onLoading(currentLength, currentLength);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            back.onFailure();
        } catch (IOException e) {
            e.printStackTrace();
            back.onFailure();
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Low-level sink for writeFile2Disk; the download methods adapt it to DownloadCallBack by
     * turning the call where progress equals total into onSuccess.
     */
    public interface HttpCallBack {
        /**
         * 更新下载进度
         * @param progress 当前进度
         * @param total 总进度
         */
        void onLoading(long progress, long total);

        /** The body could not be read to its end or written to the file. */
        void onFailure();
    }

    /**
     * Callback for callers: onProgress for partial counts, onSuccess with the cache file, and
     * onFailure for any error.
     */
    public interface DownloadCallBack{
        void onProgress(long progress,long total);
        void onSuccess(File file);
        void onFailure();
    }

    /**
     * 32位MD5加密
     * @param content 需要加密的字符串
     * @return 小写
     */
    public static String encrypt32(String content) {
        try {
            // 得到一个信息摘要器
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, so non-ASCII input is hashed in that
            // encoding.
            byte[] result = digest.digest(content.getBytes());
            StringBuffer buffer = new StringBuffer();
            // 把每一个byte 做一个与运算 0xff;
            for (byte b : result) {
                // 与运算
                int number = b & 0xff;
                String str = Integer.toHexString(number);
                // Single-digit values get a leading zero, so 10 gives a and then 0a; every byte
                // takes two characters and the result is 32 long.
                if (str.length() == 1) {
                    buffer.append("0");
                }
                buffer.append(str);
            }
            // 标准的md5加密后的结果
            return buffer.toString();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public static String encrypt16(String content){
        // Keeps hex characters 8 through 23 of the 32, the middle 16, which serve as the cache
        // file name.
        return encrypt32(content).substring(8, 24);
    }
    public static String encrypt16UpperCase(String content){
        // The same 16 characters as encrypt16, upper-cased.
        return encrypt32(content).substring(8, 24).toUpperCase();
    }

    /***
     * 下载文件之前，先判断文件类型。see onResponse
     * @param context
     * @param url
     * @param callBack
     */
    public static Call<ResponseBody> downloadFileAfterCheckType(Context context, String url, DownloadCallBack2 callBack) {
        String fileName = encrypt16(url);
        Call<ResponseBody> call = ApiFactory.INSTANCE.getDownloadErpApi().getPdfFile(url);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, final Response<ResponseBody> response) {
                if (response == null || response.code() != 200) {
                    if(callBack != null){
                       callBack.onFailure();
                    }
                    return;
                }
                // Only a body whose top-level media type contains image is saved, such as
                // image/png or image/jpeg; a missing content type or one like application/json
                // takes the else branch.
                if(response.body().contentType() != null && response.body().contentType().type().contains("image")){
                    //根据返回体创建文件
                    final File file = createFile(context,fileName);

                    new Thread() {
                        @Override
                        public void run() {
                            super.run();
                            // Completion or failure is reported from the new thread straight to
                            // callBack, with no progress calls.
                            writeFile2DiskNoProcess(response, file, callBack);
                        }
                    }.start();
                }else{
                    if(callBack != null) {
                        // A non-image body is read as text and parsed as the app's Response
                        // envelope so its message can go to onFailure(String); a parse that yields
                        // null or throws falls back to onFailure().
                        ResponseBody responseBody = response.body();
                        try {
                            String string = responseBody.string();
                            com.melberix.ewalker.net.Response response1 = GsonUtil.INSTANCE.jsonToBean(string, com.melberix.ewalker.net.Response.class);
                            if (response1 != null) {
                                callBack.onFailure(response1.getMsg());
                            } else {
                                callBack.onFailure();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            callBack.onFailure();
                        }
                    }
                }

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                KLog.d("wangchen","download Fail");
                if(callBack != null) {
                    callBack.onFailure();
                }
            }
        });
        return call;
    }


    /**
     * 获取到文件长度并写入文件
     * @param response
     * @param file
     * @param back
     */
    public static void writeFile2DiskNoProcess(Response<ResponseBody> response, File file, DownloadCallBack2 back) {
        OutputStream os = null;
        InputStream is = response.body().byteStream();
        try {
            os = new FileOutputStream(file);//取到文件
            int len;
            byte[] buff = new byte[1024];
            while ((len = is.read(buff)) != -1) {
                os.write(buff, 0, len);
            }
            // onSuccess sits inside the try after the loop, so it is reached only when the whole
            // body was copied; an IOException goes to onFailure instead.
            back.onSuccess(file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            back.onFailure();
        } catch (IOException e) {
            e.printStackTrace();
            back.onFailure();
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Has two failure forms: onFailure(String) carries the server message from a non-image body,
     * and onFailure() covers every other error.
     */
    public interface DownloadCallBack2{
        void onSuccess(File file);
        void onFailure();
        void onFailure(String msg);
    }

}
