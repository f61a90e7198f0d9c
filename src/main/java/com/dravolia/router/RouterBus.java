package com.dravolia.router;

import android.content.Intent;
import android.net.Uri;
import android.os.Parcelable;

import java.io.Serializable;
import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * Gives the Router whose methods build the Intent for their @RouterUri: ACTION_VIEW on
 * "scheme://host", which the manifest's intent filter of the target activity matches. Arguments
 * marked @RouterParam("key") go in as extras under that key. The caller adds its own extras and
 * starts the intent.
 */
public class RouterBus {

    private static Router router;

    private RouterBus() {
    }

    public static synchronized Router getRouterIntent() {
        if (router == null) {
            router = (Router) Proxy.newProxyInstance(Router.class.getClassLoader(), new Class<?>[]{Router.class},
                    new RouterHandler());
        }
        return router;
    }

    private static class RouterHandler implements InvocationHandler {
        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            if (method.getDeclaringClass() == Object.class) {
                return method.invoke(this, args);
            }
            RouterUri uri = method.getAnnotation(RouterUri.class);
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri.value()));
            Annotation[][] parameterAnnotations = method.getParameterAnnotations();
            for (int i = 0; i < parameterAnnotations.length; i++) {
                for (Annotation annotation : parameterAnnotations[i]) {
                    if (annotation instanceof RouterParam) {
                        String key = ((RouterParam) annotation).value();
                        if (args[i] instanceof Parcelable) {
                            intent.putExtra(key, (Parcelable) args[i]);
                        } else {
                            intent.putExtra(key, (Serializable) args[i]);
                        }
                    }
                }
            }
            return intent;
        }
    }
}
