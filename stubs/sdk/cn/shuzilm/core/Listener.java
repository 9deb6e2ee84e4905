// Stand-in for the shuzilm SDK's query id listener.
package cn.shuzilm.core;

public interface Listener {
    void handler(String queryId);
}
