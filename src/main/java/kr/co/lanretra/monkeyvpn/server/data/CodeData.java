/*
 * Describes one code entry with nine string fields plus code_list, a list of CodeItem entries that
 * carry the same nine fields; Lombok generates the accessors, equals, hashCode and toString.
 */
package kr.co.lanretra.monkeyvpn.server.data;

import java.util.ArrayList;

import lombok.Data;
import lombok.ToString;

@Data
@ToString
public class CodeData {

    /**
     * CodeItem is a non-static inner class, so creating one needs an enclosing CodeData instance.
     */
    @Data
    @ToString
    public class CodeItem {
        private String idx;
        private String code_pid;
        private String code_cid;
        private String code_name;
        private String code_state;
        private String code_regid;
        private String code_regdate;
        private String code_editdate;
        private String code_order;
    }

    private String idx;
    private String code_pid;
    private String code_cid;
    private String code_name;
    private String code_state;
    private String code_regid;
    private String code_regdate;
    private String code_editdate;
    private String code_order;
    /**
     * Starts as null rather than an empty list until a setter fills it.
     */
    private ArrayList<CodeItem> code_list;
}
