/*
 * Plain mutable holder of one cluster's connect string and SASL settings, filled through setters;
 * ZKModelManager keys it by connect string and turns the SASL fields into client properties.
 */
package org.apache.zookeeper.client;

/**
 * One cluster's ZooKeeper settings, as MonitorConfig reads them for a name in zk.model.
 */
public class ZKModel {

    private String name;
    private boolean sasl;
    /**
     * Map key in ZKModelManager: a later model with an equal connect string replaces the earlier
     * one.
     */
    private String connectStr;
    private String clientSection;
    /**
     * Applied JVM-wide as java.security.krb5.conf, and only when sasl is true.
     */
    private String krb5File;
    private String serverPrincipal;

    public void setName(String name){
        this.name = name;
    }

    public boolean isSasl(){
        return sasl;
    }

    public void setSasl(boolean sasl){
        this.sasl = sasl;
    }

    public String getConnectStr(){
        return connectStr;
    }

    public void setConnectStr(String connectStr){
        this.connectStr = connectStr;
    }

    public String getClientSection(){
        return clientSection;
    }

    public void setClientSection(String clientSection){
        this.clientSection = clientSection;
    }

    public String getKrb5File(){
        return krb5File;
    }

    public void setKrb5File(String krb5File){
        this.krb5File = krb5File;
    }

    public String getServerPrincipal(){
        return serverPrincipal;
    }

    public void setServerPrincipal(String serverPrincipal){
        this.serverPrincipal = serverPrincipal;
    }
}
