/*
 * Wraps one ZooKeeper session for reading and writing nodes. The session gets a 30-second timeout,
 * a watcher that ignores every event, and client settings looked up in ZKModelManager by connect
 * string, so a model must be registered before construction for its SASL settings to apply. Reads
 * set no watches, and writes succeed only at a given node version.
 */
package me.ixnotor.monitor.zk;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.apache.zookeeper.KeeperException;
import org.apache.zookeeper.ZooKeeper;
import org.apache.zookeeper.client.ZKModelManager;
import org.apache.zookeeper.data.Stat;

public class ZKFetcher {

    private ZooKeeper zooKeeper;

    /**
     * Opens a session with the client settings that ZKModelManager gives for connectStr.
     */
    public ZKFetcher(String connectStr) throws IOException {
        zooKeeper = new ZooKeeper(connectStr,30000,event -> {},ZKModelManager.getZKClientConfig(connectStr));
    }

    public List<String> getChildren(String path) throws KeeperException, InterruptedException {
        // false sets no watch on the node, so later changes raise no event.
        return zooKeeper.getChildren(path,false);
    }

    public String getData(String path) throws KeeperException, InterruptedException {
        return new String(zooKeeper.getData(path,false,null),StandardCharsets.UTF_8);
    }

    public Stat getMeta(String path) throws KeeperException, InterruptedException {
        // Returns null when no node exists at path.
        return zooKeeper.exists(path,false);
    }

    /**
     * A node changed since version was read fails with BadVersionException.
     */
    public void update(String path,String data,int version) throws KeeperException, InterruptedException {
        zooKeeper.setData(path,data.getBytes(StandardCharsets.UTF_8),version);
    }
}
