// Stand-in for the Baidu SDK's internal result callback (name as in the SDK).
package com.baidu.platform.base;

public interface e<T> {
    void a(T result);
}
