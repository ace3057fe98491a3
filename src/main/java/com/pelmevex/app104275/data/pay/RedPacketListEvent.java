package com.pelmevex.app104275.data.pay;

import com.pelmevex.app104275.entity.RedPacketJsEntity;
import java.util.List;

/**
 * Read-only function name plus a list of red packet entries. getList returns the stored reference
 * itself, which is null until assigned.
 */
public class RedPacketListEvent {
    private String functionName;
    private List<RedPacketJsEntity> list;

    public String getFunctionName() {
        return functionName;
    }

    public List<RedPacketJsEntity> getList() {
        return list;
    }
}
