// Stand-in (project's OkGo fork): thrown by the converter when a list is empty on its first page; the engine calls onEmpty.
package com.lzy.okgo.exception;

public class EmptyException extends RuntimeException {
    public EmptyException(String msg) { super(msg); }
}
