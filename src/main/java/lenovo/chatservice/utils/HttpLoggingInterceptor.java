/*
 * An OkHttp interceptor that writes the request line, the elapsed time and the status to a
 * caller-supplied logger, and at BODY both bodies as well, then passes the response on. The level
 * starts at NONE, so nothing is logged until setLevel is called. setLevel returns the interceptor
 * so it can be chained at construction.
 */
package lenovo.chatservice.utils;

import java.io.IOException;
import java.nio.charset.Charset;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;

/**
 * Logs each request and its response through the given logger: at BASIC the request line and the
 * response status, at BODY also both bodies.
 */
public class HttpLoggingInterceptor implements Interceptor {
    private static final Charset UTF8 = Charset.forName("UTF-8");
    private final Logger logger;
    private Level level = Level.NONE;

    public HttpLoggingInterceptor(Logger logger) {
        this.logger = logger;
    }

    public HttpLoggingInterceptor setLevel(Level level) {
        this.level = level;
        return this;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // At NONE the request goes straight through, with no timing and no reading of bodies.
        if (level == Level.NONE) {
            return chain.proceed(request);
        }
        logger.log("--> " + request.method() + " " + request.url());
        if (level == Level.BODY && request.body() != null) {
            // Only at BODY is the request body written into an in-memory buffer, so it can be read
            // back as UTF-8 text.
            Buffer buffer = new Buffer();
            request.body().writeTo(buffer);
            logger.log(buffer.readString(UTF8));
        }
        long start = System.nanoTime();
        Response response = chain.proceed(request);
        // Elapsed nanoseconds divided by one million gives whole milliseconds, truncated:
        // 2,499,999 ns logs as 2ms.
        long ms = (System.nanoTime() - start) / 1000000;
        logger.log("<-- " + response.code() + " " + response.request().url() + " (" + ms + "ms)");
        if (level == Level.BODY && response.body() != null) {
            MediaType type = response.body().contentType();
            // bytes() reads the whole body, which can be read only once, so the response is
            // rebuilt below with a new body made from the same bytes and content type; without
            // that, the caller would get a body already consumed.
            byte[] body = response.body().bytes();
            logger.log(new String(body, UTF8));
            return response.newBuilder().body(ResponseBody.create(type, body)).build();
        }
        return response;
    }

    public enum Level {
        NONE, BASIC, BODY
    }

    public interface Logger {
        void log(String message);
    }
}
