// Stand-in for DSBridge (wendu.dsbridge), which no registry here serves: how a native method
// called from JavaScript hands back its answer.
package wendu.dsbridge;

public interface CompletionHandler<T> {
    void complete(T retValue);
}
