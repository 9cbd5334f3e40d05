package cn.com.qj.bff.model;

import java.util.List;

/**
 * Wraps a list of SecBaseDto items. The list starts as null, and the setter keeps the caller's own
 * list.
 */
public class DecryptDataReqDto {

    private List<SecBaseDto> secBaseDtoList;

    public List<SecBaseDto> getSecBaseDtoList() {
        return secBaseDtoList;
    }

    public void setSecBaseDtoList(List<SecBaseDto> secBaseDtoList) {
        this.secBaseDtoList = secBaseDtoList;
    }
}
