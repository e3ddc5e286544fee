// dexmaker ProxyBuilder (working replacement): builds a subclass or interface proxy whose methods go to an InvocationHandler.
package org.droidparts.dexmaker.stock;

import net.bytebuddy.ByteBuddy;
import net.bytebuddy.dynamic.loading.ClassLoadingStrategy;
import net.bytebuddy.implementation.InvocationHandlerAdapter;
import net.bytebuddy.matcher.ElementMatchers;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;

/**
 * Interfaces get a java.lang.reflect.Proxy; classes get a ByteBuddy subclass (made with the
 * no-argument constructor) whose overridable methods, except those of Object, call the handler.
 * There is no dex step here, so the dex cache directory is not used.
 */
public final class ProxyBuilder<T> {
    private final Class<T> baseClass;
    private InvocationHandler handler;

    private ProxyBuilder(Class<T> baseClass) {
        this.baseClass = baseClass;
    }

    public static <T> ProxyBuilder<T> forClass(Class<T> clazz) {
        return new ProxyBuilder<>(clazz);
    }

    public ProxyBuilder<T> dexCache(File dexCacheParent) {
        return this;
    }

    public ProxyBuilder<T> handler(InvocationHandler handler) {
        this.handler = handler;
        return this;
    }

    public T build() throws IOException {
        if (handler == null) {
            throw new IllegalArgumentException("handler == null");
        }
        if (baseClass.isInterface()) {
            return baseClass.cast(Proxy.newProxyInstance(baseClass.getClassLoader(), new Class<?>[]{baseClass}, handler));
        }
        try {
            Class<? extends T> proxyClass = new ByteBuddy()
                    .subclass(baseClass)
                    .method(ElementMatchers.not(ElementMatchers.isDeclaredBy(Object.class)))
                    .intercept(InvocationHandlerAdapter.of(handler))
                    .make()
                    .load(baseClass.getClassLoader(), ClassLoadingStrategy.Default.WRAPPER)
                    .getLoaded();
            return proxyClass.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IOException("cannot build proxy for " + baseClass.getName(), e);
        }
    }
}
