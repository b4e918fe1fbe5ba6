/*
 * Lombok data object with an AOS string and a version history list, each entry giving app version,
 * update contents and date.
 */
package kr.co.lanretra.monkeyvpn.server.data;

import java.util.ArrayList;

import lombok.Data;

@Data
public class VersionData {
    ArrayList<Version> historydata;
    private String AOS;
    @Data
    public class Version{
        private String a_idx;
        private String di_app_ver;
        private String di_update_contents;
        private String a_regdate;
    }
}
