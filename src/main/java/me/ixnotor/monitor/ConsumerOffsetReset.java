/*
 * Sets the offset field to zero in every child node under the Storm base path configured for the
 * topic CRM-TRACE-TOPIC.
 */
package me.ixnotor.monitor;

import java.util.List;

import me.ixnotor.monitor.zk.ZKFetcher;
import me.ixnotor.monitor.zk.ZKManager;

import org.apache.zookeeper.KeeperException;

public class ConsumerOffsetReset {


    public static void main(String[] args) throws KeeperException, InterruptedException {
        String basePath = MonitorConfig.getStormBasePathForTopic("CRM-TRACE-TOPIC");
        ZKFetcher fetcher = ZKManager.getStormZKFetcher();
        List<String> partitions = fetcher.getChildren(basePath);
        for(String partition:partitions){
            String partitionPath = basePath+"/"+partition;
            String data = fetcher.getData(partitionPath);
            // The regex replaces the digits after each offset": with 0, so offset":1234 becomes
            // offset":0 and the rest of the data is written back as read.
            fetcher.update(partitionPath,data.replaceAll("offset\":(\\d+)", "offset\":0"),fetcher.getMeta(partitionPath).getVersion());
        }

    }
}
