/*
 * Keeps a content-type string, a length and a buffered source, and returns them through three d0_2
 * overrides: n() gives the stored length, p() gives the stored source, and o() gives the string
 * converted by p_2.e.
 */
package app.exchange;

import be.BufferedDataSource;
import be.DataSource;

import java.util.regex.Pattern;

import okhttp3.d0_2;
import okhttp3.p_2;
import okhttp3.v_2;

/**
 * 相应体实现类
 */
public final class SourceResponseBody extends d0_2 {

    // 内容类型
    public final String contentType;

    // 内容长度
    public final long contentLength;

    // Source
    public final BufferedDataSource source;

    public SourceResponseBody(String contentType, long contentLength, BufferedDataSource source) {
        this.contentType = contentType;
        this.contentLength = contentLength;
        this.source = source;
    }

    @Override
    public final long n() {
        return contentLength;
    }

    @Override
    public final v_2 o() {
        v_2 contentType = null;
        String contentTypeString = this.contentType;
        // A null string gives a null result. A string that makes p_2.e throw
        // IllegalArgumentException also gives null, because the exception is swallowed rather than
        // rethrown.
        if (contentTypeString != null) {
            Pattern mediaTypePattern = v_2.c;
            try {
                // 通过内容类型解析
                contentType = p_2.e(contentTypeString);
            } catch (IllegalArgumentException ignored) {
            }
        }
        return contentType;
    }

    @Override
    public final DataSource p() {
        return source;
    }

}
