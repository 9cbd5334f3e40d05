/*
 * Carries accurateField with a single accurateFieldValue and a list accurateFieldValues. The
 * setters keep whatever they are given, with no checks, so both value forms may be set together
 * and any field may be null.
 */
package cn.com.qj.bff.domain.es;

import java.util.List;

public class AccurateQueryDomain {

    private String accurateField;

    private String accurateFieldValue;

    private List<String> accurateFieldValues;

    public String getAccurateField() {
        return accurateField;
    }

    public void setAccurateField(String accurateField) {
        this.accurateField = accurateField;
    }

    public String getAccurateFieldValue() {
        return accurateFieldValue;
    }

    public void setAccurateFieldValue(String accurateFieldValue) {
        this.accurateFieldValue = accurateFieldValue;
    }

    public List<String> getAccurateFieldValues() {
        return accurateFieldValues;
    }

    public void setAccurateFieldValues(List<String> accurateFieldValues) {
        this.accurateFieldValues = accurateFieldValues;
    }
}
