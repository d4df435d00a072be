/*
 * Lazily creates and caches one ZKFetcher for each of the Storm and Kafka ZooKeeper connect
 * strings from MonitorConfig. Double-checked locking on the class with volatile fields lets
 * concurrent first callers share a single instance.
 */
package me.ixnotor.monitor.zk;

import java.io.IOException;

import me.ixnotor.monitor.MonitorConfig;

public class ZKManager {

    /**
     * Volatile keeps another thread from seeing a partly built fetcher through the unlocked first
     * check.
     */
    private static volatile ZKFetcher stormZKFetcher;
    private static volatile ZKFetcher kafkaZKFetcher;

    public static ZKFetcher getStormZKFetcher(){
        if(stormZKFetcher == null){
            synchronized (ZKManager.class){
                if(stormZKFetcher == null){
                    try {
                        stormZKFetcher = new ZKFetcher(MonitorConfig.getStormZK());
                    } catch (IOException e) {
                        // On IOException the field stays null and null is returned, so the next
                        // call tries again.
                        e.printStackTrace();
                    }
                }
            }
        }
        return stormZKFetcher;
    }

    public static ZKFetcher getKafkaZKFetcher(){
        if(kafkaZKFetcher == null){
            synchronized (ZKManager.class){
                if(kafkaZKFetcher == null){
                    try {
                        kafkaZKFetcher = new ZKFetcher(MonitorConfig.getKafkaZK());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return kafkaZKFetcher;
    }

}
