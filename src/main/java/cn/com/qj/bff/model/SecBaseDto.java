package cn.com.qj.bff.model;

/**
 * Plain bean of three strings named data, descriptor and result, with no logic. DecryptDataReqDto
 * carries a list of these.
 */
public class SecBaseDto {

    private String data;

    private String descriptor;

    private String result;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getDescriptor() {
        return descriptor;
    }

    public void setDescriptor(String descriptor) {
        this.descriptor = descriptor;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
