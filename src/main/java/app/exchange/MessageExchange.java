package app.exchange;

import be.StreamSink;
import be.StreamSource;

import c2.DrawingCanvas;

import okhttp3.a0_2;
import okhttp3.b0_2;
import okhttp3.internal.connection.j_2;

/**
 * 消息交互，包括请求请求头，请求体，读取相应头，相应体
 */
public interface MessageExchange {
    // 请求头写入
    void writeRequestHeaders(DrawingCanvas request) ;

    // 创建请求体
    StreamSink createRequestBody(DrawingCanvas request, long contentLength) ;

    // 请求finished
    void finishRequest() ;

    // 请求刷写
    void flushRequest() ;

    // 读取相应头
    a0_2 readResponseHeaders(boolean expectContinue) ;

    // 读取相应体大小
    long reportedContentLength(b0_2 response) ;

    // 读取相应体
    StreamSource openResponseBody(b0_2 response) ;

    // 取消
    void cancel() ;

    // 连接
    j_2 connection() ;
}
