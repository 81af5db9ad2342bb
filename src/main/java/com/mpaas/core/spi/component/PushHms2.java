package com.mpaas.core.spi.component;

/**
 * 该类作为HMS推送的组件标记类
 */
public final class PushHms2 {
}
