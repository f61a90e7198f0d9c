// Stand-in for DSBridge (wendu.dsbridge), which no registry here serves: a WebView that lets the
// page call methods of Java objects and lets Java call functions of the page.
//
// Page to Java: the WebView carries the JavaScript interface "_dsbridge" with
//   _dsbridge.call(method, arg, callbackName)
// method is "name", or "namespace.name" for an object added under a namespace. It calls the
// @JavascriptInterface method name(Object arg, CompletionHandler handler) of that object; when the
// handler completes, the page's global function callbackName (if given) gets the value.
// Java to page: callHandler(name, args) calls the page's global function name with args.
package wendu.dsbridge;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class DWebView extends WebView {
    private static final String TAG = "DWebView";

    private final Map<String, Object> javascriptObjects = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public DWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addBridge();
    }

    public DWebView(Context context) {
        super(context);
        addBridge();
    }

    private void addBridge() {
        super.addJavascriptInterface(new JsBridge(), "_dsbridge");
    }

    /** The "_dsbridge" interface of the page. */
    public class JsBridge {
        @JavascriptInterface
        public void call(String method, String arg, String callbackName) {
            dispatch(method, arg, callbackName);
        }
    }

    /** Adds object's methods under namespace (null: no namespace). */
    public void addJavascriptObject(Object object, String namespace) {
        synchronized (javascriptObjects) {
            javascriptObjects.put(namespace == null ? "" : namespace, object);
        }
    }

    /** Calls the page's global function method with args. */
    public void callHandler(String method, Object[] args) {
        JSONArray jsonArgs = new JSONArray();
        if (args != null) {
            for (Object arg : args) {
                jsonArgs.put(JSONObject.wrap(arg));
            }
        }
        runScript("(function(){var f=window[" + JSONObject.quote(method) + "];"
                + "if(typeof f==='function'){f.apply(window," + jsonArgs + ");}})()");
    }

    private void dispatch(String method, Object arg, final String callbackName) {
        int dot = method.lastIndexOf('.');
        String namespace = dot < 0 ? "" : method.substring(0, dot);
        String name = method.substring(dot + 1);
        Object target;
        synchronized (javascriptObjects) {
            target = javascriptObjects.get(namespace);
        }
        if (target == null) {
            Log.w(TAG, "no object for " + method);
            return;
        }
        Method found;
        try {
            found = target.getClass().getMethod(name, Object.class, CompletionHandler.class);
        } catch (NoSuchMethodException e) {
            Log.w(TAG, "no method " + method + "(Object, CompletionHandler)");
            return;
        }
        if (!found.isAnnotationPresent(JavascriptInterface.class)) {
            Log.w(TAG, method + " is not a @JavascriptInterface method");
            return;
        }
        CompletionHandler<Object> handler = new CompletionHandler<Object>() {
            @Override
            public void complete(Object retValue) {
                if (callbackName == null || callbackName.isEmpty()) {
                    return;
                }
                JSONArray value = new JSONArray();
                value.put(JSONObject.wrap(retValue));
                runScript("(function(){var f=window[" + JSONObject.quote(callbackName) + "];"
                        + "if(typeof f==='function'){f.apply(window," + value + ");}})()");
            }
        };
        try {
            found.invoke(target, arg, handler);
        } catch (ReflectiveOperationException e) {
            Log.e(TAG, "call of " + method + " failed", e);
        }
    }

    private void runScript(final String script) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            evaluateJavascript(script, null);
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    evaluateJavascript(script, null);
                }
            });
        }
    }
}
