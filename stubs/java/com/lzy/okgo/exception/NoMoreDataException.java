// Stand-in (project's OkGo fork): thrown by the converter when a later page is empty; the engine calls onNoMoreData.
package com.lzy.okgo.exception;

public class NoMoreDataException extends RuntimeException {
    public NoMoreDataException(String msg) { super(msg); }
}
