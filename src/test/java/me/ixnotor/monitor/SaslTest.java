/*
 * Checks per-cluster SASL settings. Two in-process servers share one JVM, and only the storm one
 * starts after client SASL is made mandatory. The offset reset on storm therefore succeeds only if
 * its fetcher logs in with the StormClient section, while kafka must still connect without SASL.
 */
package me.ixnotor.monitor;

import static me.ixnotor.monitor.ConsumerOffsetResetTest.*;
import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;

import me.ixnotor.monitor.zk.ZKManager;

import org.apache.zookeeper.ZooKeeper;
import org.junit.Test;

public class SaslTest {

    @Test
    public void stormLogsInWithItsClientSectionAndKafkaRunsWithoutSasl() throws Exception {
        File dir = Files.createTempDirectory("zk").toFile();
        File jaas = new File(dir,"jaas.conf");
        // Client is ZooKeeper's default login section and carries a wrong password, so a login
        // that ignored storm.zookeeper.client would be refused.
        Files.write(jaas.toPath(),("Server { org.apache.zookeeper.server.auth.DigestLoginModule required user_storm=\"secret\"; };\n"
                +"StormClient { org.apache.zookeeper.server.auth.DigestLoginModule required username=\"storm\" password=\"secret\"; };\n"
                +"Client { org.apache.zookeeper.server.auth.DigestLoginModule required username=\"storm\" password=\"wrong\"; };\n")
                .getBytes("UTF-8"));
        System.setProperty("java.security.auth.login.config",jaas.getPath());
        // DIGEST-MD5 logins, so no KDC is needed; ZooKeeper allows them only outside FIPS mode.
        System.setProperty("zookeeper.fips-mode","false");
        System.setProperty("zookeeper.authProvider.1","org.apache.zookeeper.server.auth.SASLAuthenticationProvider");
        String kafka = startZooKeeper(new File(dir,"plain"));
        // Set after the kafka server has started, so that server is started without it.
        System.setProperty("zookeeper.sessionRequireClientSASLAuth","true");
        String storm = startZooKeeper(new File(dir,"sasl"));
        ZooKeeper client = configure(dir,"java.security.auth.login.config="+jaas.getPath()+"\nzk.model=storm,kafka\n"
                +"storm.zookeeper="+storm+"\nstorm.zookeeper.sasl=true\nstorm.zookeeper.client=StormClient\n"
                +"storm.zookeeper.java.security.krb5.conf=/etc/krb5-storm.conf\n"
                +"kafka.zookeeper="+kafka+"\n",storm);
        createPartition(client,0,1532);

        ConsumerOffsetReset.main(new String[0]);

        assertEquals(String.format(NODE,0,0),read(client,0));
        // getZKClientConfig sets this system property as a side effect for the storm model, and it
        // stays set for the whole JVM.
        assertEquals("/etc/krb5-storm.conf",System.getProperty("java.security.krb5.conf"));
        // Kafka's model has sasl off: were it on, the Client section's wrong password would fail.
        assertTrue(ZKManager.getKafkaZKFetcher().getChildren("/").contains("zookeeper"));
    }
}
