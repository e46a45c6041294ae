package io.legado.app.utils;

/**
 * 描述：负责标记某类不混淆的接口。
 */
public interface NoProguard {
}
