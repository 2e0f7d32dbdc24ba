package com.beldetor.business.aution.upload;

import android.os.Message;

import com.beldetor.business.aution.http.handler.MessageDispatcher;
import com.beldetor.business.aution.http.callback.ProgressListener;
import com.beldetor.business.aution.http.message.ProgressMessage;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

/**
 * 包装RequestBody，用于监听进度
 */
public class ProgressRequestBody extends RequestBody{

    // 实际的待包装请求体
    private final RequestBody body;

    // 进度回调接口
    private final ProgressListener progressListener;

    //包装完成的BufferedSink
    private BufferedSink sink;

    private String url;
    /**
     * Copied into every progress message this body sends.
     */
    private String tag;

    /**
     * 构造函数，赋值
     * @param body 待包装的请求体
     * @param url 请求的url地址
     * @param tag 标记
     * @param progressListener 回调接口
     */
    public ProgressRequestBody(RequestBody body, ProgressListener progressListener, String url, String tag) {
        this.progressListener = progressListener;
        this.body = body;
        this.url = url;
        this.tag = tag;
    }

    /**
     * 重写调用实际的请求体的contentType
     * @return MediaType
     */
    @Override
    public MediaType contentType() {
        // Both type and length come from the wrapped body, so the headers match what writeTo
        // sends.
        return body.contentType();
    }

    /**
     * 重写调用实际的请求体的contentLength
     * @return contentLength
     * @throws IOException 异常
     */
    @Override
    public long contentLength() throws IOException {
        return body.contentLength();
    }

    /**
     * 重写进行写入
     * @param sink BufferedSink
     * @throws IOException 异常
     */
    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // The wrapped sink is built anew around the given sink on every call, so the byte
        // counter inside it starts from zero for each call.
        //包装完成的BufferedSink
        this.sink = Okio.buffer(wrapSink(sink));
        //写入
        body.writeTo(this.sink);
        //必须调用flush，否则最后一部分数据可能不会被写入
        this.sink.flush();
    }

    /**
     * 写入，回调进度接口
     * @param sink Sink
     * @return Sink
     */
    private Sink wrapSink(Sink sink) {
        // Each wrapper holds its own counters, all starting at zero when the wrapper is created.
        return new ForwardingSink(sink) {
            //当前写入字节数
            long bytesWritten = 0L;
            //总字节长度，避免多次调用contentLength()方法
            long totalBytes = 0L;
            //已通知的进度，避免重复通知进度
            int notifyProgress = 0;
            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                // Bytes are counted only after the delegate accepts them, so a write that throws
                // reports no progress.
                super.write(source, byteCount);
                // The total is read once and cached; a length of zero is read again on every
                // write.
                if(totalBytes == 0L) totalBytes=contentLength();

                //增加当前写入的字节数
                bytesWritten += byteCount;
                //回调上传接口
                if (progressListener != null && totalBytes > 0L) {
                    //通过行为监听实时获取网络进度
                    int progress = (int) (bytesWritten * 100 / totalBytes);
                    // Example: 512 of 2048 bytes gives 25. A report goes out only when the whole
                    // percent changes, so there is at most one per percent and 0% is never
                    // reported.
                    if(progress != notifyProgress) {
                        notifyProgress = progress;
                        // The listener is called directly on the writing thread, and the same
                        // values are then posted as a message.
                        progressListener.onProgress(progress, bytesWritten, totalBytes, bytesWritten == totalBytes);

                        //消息结构体实例化
                        final ProgressMessage progressMessage = new ProgressMessage(
                                2,
                                progressListener,
                                progress,
                                bytesWritten,
                                totalBytes,
                                bytesWritten == totalBytes,
                                tag);
                        Message msg_fav = progressMessage.toMessage();
                        // 通过handler发送进度消息
                        MessageDispatcher.getInstance().sendMessage(msg_fav);
                    }
                }
            }
        };
    }
}
