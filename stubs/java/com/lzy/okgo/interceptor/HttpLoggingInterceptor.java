// Stand-in for OkGo's HttpLoggingInterceptor: logs request line, answer code (and body at BODY) through java.util.logging.
package com.lzy.okgo.interceptor;

import java.io.IOException;
import java.util.logging.Logger;
import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Logs the request line, headers unless BASIC, the status with elapsed milliseconds and, at BODY,
 * at most 1 MiB of response body; OkGo's own interceptor also logs the request body.
 */
public class HttpLoggingInterceptor implements Interceptor {
    public enum Level { NONE, BASIC, HEADERS, BODY }

    private final Logger logger;
    private Level printLevel = Level.NONE;
    private java.util.logging.Level colorLevel = java.util.logging.Level.INFO;

    public HttpLoggingInterceptor(String tag) { logger = Logger.getLogger(tag); }

    public Level getPrintLevel() { return printLevel; }

    public void setPrintLevel(Level level) { printLevel = level; }

    public void setColorLevel(java.util.logging.Level level) { colorLevel = level; }

    @Override
    public Response intercept(Chain chain) throws IOException {
        okhttp3.Request req = chain.request();
        if (printLevel == Level.NONE) return chain.proceed(req);
        logger.log(colorLevel, "--> " + req.method() + " " + req.url());
        if (printLevel != Level.BASIC) logger.log(colorLevel, req.headers().toString());
        long start = System.nanoTime();
        Response res = chain.proceed(req);
        logger.log(colorLevel, "<-- " + res.code() + " " + res.message() + " " + req.url()
                + " (" + (System.nanoTime() - start) / 1000000 + "ms)");
        if (printLevel == Level.BODY) logger.log(colorLevel, res.peekBody(1 << 20).string());
        return res;
    }
}
