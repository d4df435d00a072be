/*
 * Loads monitor settings once, when the class is initialized. The source is the file named by the
 * lag.monitor.config system property, or else the bundled monitor.properties resource. It then
 * registers ZooKeeper models built from those settings. The static getters read keys from the
 * shared Properties object, some with defaults. An IOException while loading is printed and not
 * rethrown, so the getters see whatever was loaded before it.
 */
package me.ixnotor.monitor;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Properties;

import org.apache.zookeeper.client.ZKModel;
import org.apache.zookeeper.client.ZKModelManager;

public class MonitorConfig {

    /**
     * Builds one ZKModel for each comma-separated name in zk.model, reading keys prefixed by that
     * name. For example, zk.model=a,b gives models a and b, with connect strings from a.zookeeper
     * and b.zookeeper. The Kerberos, client-section and principal keys are read only when
     * name.zookeeper.sasl is true.
     */
    private static void loadZKModel(){
        System.setProperty(ZOOKEEPER_AUTH_JAASCONF,properties.getProperty(ZOOKEEPER_AUTH_JAASCONF));

        // An empty or missing zk.model still splits into one empty name, so one model is still
        // built.
        String zkModelStr = properties.getProperty("zk.model","");
        String[] names = zkModelStr.split(",");

        for(String name:names){
            ZKModel model = new ZKModel();
            model.setName(name);
            model.setSasl(Boolean.valueOf(properties.getProperty(name+".zookeeper.sasl","false")));
            model.setConnectStr(properties.getProperty(name+".zookeeper"));
            if(model.isSasl()) {
                model.setClientSection(properties.getProperty(name + ".zookeeper.client"));
                model.setKrb5File(properties.getProperty(name + ".zookeeper." + JAVA_SECURITY_KRB5_CONF));
                model.setServerPrincipal(properties.getProperty(name + "." + ZOOKEEPER_SERVER_PRINCIPAL));
            }
            ZKModelManager.addZKModel(model);
        }
    }

    /**
     * This must stay above the static block, because static initializers run in textual order and
     * the block loads into this object.
     */
    private static Properties properties = new Properties();

    static{
        try {
            String monitorConfigFile = System.getProperty("lag.monitor.config");
            if(monitorConfigFile != null){
                try(InputStreamReader reader = new InputStreamReader(new FileInputStream(new File(monitorConfigFile)),"UTF-8")){
                    properties.load(reader);
                }
            }else {
                try(InputStreamReader reader = new InputStreamReader(MonitorConfig.class.getResourceAsStream("/monitor.properties"), "UTF-8")){
                    properties.load(reader);
                }
            }
            loadZKModel();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static String getStormZK(){
        return properties.getProperty("storm.zookeeper");
    }

    public static String getKafkaZK(){
        return properties.getProperty("kafka.zookeeper");
    }

    public static String getProperty(String key,String defVal){
        return properties.getProperty(key,defVal);
    }

    public static String getStormBasePathForTopic(String topic){
        return properties.getProperty("storm.zookeeper.basepath."+topic);
    }

    public static String getLagMonitorLayout(){
        return properties.getProperty("lag.monitor.layout");
    }

    /**
     * Defaults to 10 seconds when unset; a non-numeric value throws NumberFormatException.
     */
    public static Long getLagMonitorPeriod(){
        return Long.valueOf(properties.getProperty("lag.monitor.period.secs","10"));
    }

    /**
     * Returns -1 when the key is unset.
     */
    public static int getMonitorCount (){
        return Integer.valueOf(properties.getProperty("lag.monitor.count", "-1"));
    }

    /**
     * These are compile-time constants, so loadZKModel can use them even though they are declared
     * after the static block that calls it.
     */
    public static final String ZOOKEEPER_AUTH_JAASCONF = "java.security.auth.login.config";

    public final static String ZOOKEEPER_SERVER_PRINCIPAL = "zookeeper.server.principal";

    public final static String JAVA_SECURITY_KRB5_CONF = "java.security.krb5.conf";
}
