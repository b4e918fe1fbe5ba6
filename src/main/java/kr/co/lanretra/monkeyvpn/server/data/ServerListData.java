/*
 * Holds a server list as Lombok data objects. Each entry carries server identity, address,
 * connection limits, state, key fields, ping and speed as strings, and entries compare by ping so
 * a list can be sorted.
 */
package kr.co.lanretra.monkeyvpn.server.data;

import java.io.Serializable;
import java.util.ArrayList;

import lombok.Data;

@Data
public class ServerListData {
    private ArrayList<ServerData> serverlist;
    @Data
    public static class ServerData implements Comparable, Serializable {
        private String sc_idx;
        private String s_idx;
        public String s_server_name;
        public String s_server_ip;
        public String s_server_domain;
        private String s_connect_limit;
        private String s_connect_count;
        private String s_state;
        private String s_country_code;
        private String s_regidx;
        private String s_regdate;
        private String s_editidx;
        private String s_editdate;
        private String s_server_port;

        private String s_server_key;

        private String s_publickey;
        private String ping;
        private String speed;

        @Override
        public int compareTo(Object o) {// ping 값 기준 비교 (값이 없으면 9999로 취급)
            // A null ping is stored back as "9999", so comparing changes this object.
            if(this.ping == null) {
                this.ping = "9999";
            }
            ServerData other = (ServerData) o;

            // Puts higher ping first: with this ping 30 and other 120, compare(120, 30) > 0, so
            // this sorts after other. A non-numeric ping makes Integer.valueOf throw
            // NumberFormatException.
            return Integer.compare(Integer.valueOf(other.getPing() != null ? other.getPing() : "9999"), Integer.valueOf(this.ping));
        }
    }

}
