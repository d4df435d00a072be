package org.apache.zookeeper.client;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps each cluster's ZKModel by its connect string. A null connect string is a key too, so the
 * model of an empty zk.model registers and looks up without failing.
 */
public class ZKModelManager {

    private static Map<String,ZKModel> models = new HashMap<>();

    public static synchronized void addZKModel(ZKModel model){
        models.put(model.getConnectStr(),model);
    }

    /**
     * The client settings for a session to connectStr. A connect string with no model gets
     * ZooKeeper's defaults, and so does each value that its model leaves unset.
     */
    public static synchronized ZKClientConfig getZKClientConfig(String connectStr){
        ZKClientConfig config = new ZKClientConfig();
        ZKModel model = models.get(connectStr);
        if(model == null){
            return config;
        }
        config.setProperty(ZKClientConfig.ENABLE_CLIENT_SASL_KEY,String.valueOf(model.isSasl()));
        if(model.isSasl()){
            if(model.getClientSection() != null){
                config.setProperty(ZKClientConfig.LOGIN_CONTEXT_NAME_KEY,model.getClientSection());
            }
            if(model.getServerPrincipal() != null){
                config.setProperty(ZKClientConfig.ZOOKEEPER_SERVER_PRINCIPAL,model.getServerPrincipal());
            }
            // The JDK reads Kerberos settings only from this system property.
            if(model.getKrb5File() != null){
                System.setProperty("java.security.krb5.conf",model.getKrb5File());
            }
        }
        return config;
    }
}
