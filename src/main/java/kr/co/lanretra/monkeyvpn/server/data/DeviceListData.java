/*
 * Maps a Gson-decoded JSON reply with data, max_device, message and result keys onto
 * Lombok-generated accessors, with each DataBean describing one element of the data array.
 */
package kr.co.lanretra.monkeyvpn.server.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import lombok.Data;

@Data
public class DeviceListData {
    @Expose
    @SerializedName("data")
    private ArrayList<DataBean> data;
    /**
     * Held as a String like every other value here, so any numeric use must parse it first.
     */
    @Expose
    @SerializedName("max_device")
    private String max_device;
    @Expose
    @SerializedName("message")
    private String message;
    @Expose
    @SerializedName("result")
    private String result;
    private String m_event_uniq;

    /**
     * Non-static inner class, so direct construction needs an enclosing DeviceListData.
     */
    @Data
    public class DataBean {
        @Expose
        @SerializedName("m_conn")
        private String m_conn;
        @Expose
        @SerializedName("m_agent")
        private String m_agent;
        @Expose
        @SerializedName("m_uniq")
        private String m_uniq;
        @Expose
        @SerializedName("m_regi")
        private String m_regi;
        @Expose
        @SerializedName("md_idx")
        private String md_idx;
        @Expose
        @SerializedName("m_option3")
        private String m_option3;
        @Expose
        @SerializedName("m_name")
        private String m_name;
        @Expose
        @SerializedName("m_id")
        private String m_id;
        @Expose
        @SerializedName("m_idx")
        private String m_idx;

    }
}
