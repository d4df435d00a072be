/*
 * Runs ConsumerOffsetReset end to end against an in-process ZooKeeper server. A properties file
 * named by the lag.monitor.config system property describes the clusters, and partition nodes
 * under /spout hold JSON offsets. After main returns, each offset must be 0 and the rest of the
 * JSON unchanged. The static helpers are shared with SaslTest and must be called in order: start
 * the server, write and load the config, then create nodes.
 */
package me.ixnotor.monitor;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;

import me.ixnotor.monitor.zk.ZKFetcher;
import me.ixnotor.monitor.zk.ZKManager;

import org.apache.zookeeper.CreateMode;
import org.apache.zookeeper.KeeperException;
import org.apache.zookeeper.ZooDefs;
import org.apache.zookeeper.ZooKeeper;
import org.apache.zookeeper.client.ZKModelManager;
import org.apache.zookeeper.server.ServerCnxnFactory;
import org.apache.zookeeper.server.ZooKeeperServer;
import org.junit.Test;

public class ConsumerOffsetResetTest {

    /**
     * Format arguments are offset then partition, so String.format(NODE,1532,0) is partition 0 at
     * offset 1532; assertions compare the whole text, so the reset must write the JSON back byte
     * for byte.
     */
    static final String NODE = "{\"topology\":{\"id\":\"t-1\",\"name\":\"trace\"},\"offset\":%d,\"partition\":%d,"
            + "\"broker\":{\"host\":\"kafka1\",\"port\":9092},\"topic\":\"CRM-TRACE-TOPIC\"}";

    static String startZooKeeper(File dir) throws Exception {
        // Port 0 lets the OS pick a free port; 60 caps client connections.
        ServerCnxnFactory factory = ServerCnxnFactory.createFactory(0,60);
        factory.startup(new ZooKeeperServer(dir,dir,2000));
        return "localhost:"+factory.getLocalPort();
    }

    static ZooKeeper configure(File dir,String settings,String connectStr) throws Exception {
        File config = new File(dir,"monitor.properties");
        // settings must end in a newline, since the topic's base path line is appended right after
        // it.
        Files.write(config.toPath(),(settings+"storm.zookeeper.basepath.CRM-TRACE-TOPIC=/spout\n").getBytes("UTF-8"));
        System.setProperty("lag.monitor.config",config.getPath());
        MonitorConfig.getStormZK(); // loads the file and registers its models
        ZooKeeper client = new ZooKeeper(connectStr,30000,event -> {},ZKModelManager.getZKClientConfig(connectStr));
        client.create("/spout",new byte[0],ZooDefs.Ids.OPEN_ACL_UNSAFE,CreateMode.PERSISTENT);
        return client;
    }

    static void createPartition(ZooKeeper client,int partition,long offset) throws Exception {
        client.create("/spout/partition_"+partition,String.format(NODE,offset,partition).getBytes("UTF-8"),
                ZooDefs.Ids.OPEN_ACL_UNSAFE,CreateMode.PERSISTENT);
    }

    static String read(ZooKeeper client,int partition) throws Exception {
        return new String(client.getData("/spout/partition_"+partition,false,null),"UTF-8");
    }

    @Test
    public void resetsEveryPartitionOffsetOfTheTopic() throws Exception {
        File dir = Files.createTempDirectory("zk").toFile();
        String zk = startZooKeeper(dir);
        ZooKeeper client = configure(dir,"java.security.auth.login.config=jaas.conf\nzk.model=storm,kafka\n"
                +"storm.zookeeper="+zk+"\nkafka.zookeeper="+zk+"\n",zk);
        createPartition(client,0,1532);
        createPartition(client,1,77);

        ConsumerOffsetReset.main(new String[0]);

        // Both offsets drop to 0 while partition, topology, broker and topic stay as written.
        assertEquals(String.format(NODE,0,0),read(client,0));
        assertEquals(String.format(NODE,0,1),read(client,1));

        ZKFetcher storm = ZKManager.getStormZKFetcher();
        // Fetchers are cached per cluster, and storm and kafka get separate ones even when they
        // share a connect string.
        assertSame(storm,ZKManager.getStormZKFetcher());
        assertNotSame(storm,ZKManager.getKafkaZKFetcher());

        // The node was written once since version 0, so an update at version 0 must not overwrite it.
        try {
            storm.update("/spout/partition_0","{}",0);
            fail();
        } catch (KeeperException.BadVersionException e) {
            assertEquals(String.format(NODE,0,0),read(client,0));
        }
    }
}
