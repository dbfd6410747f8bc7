/*
 * Holds one stored condition: a Long id that stays null until a key is assigned, a JSON text and a
 * type string, filled through the all-field constructor or the setters.
 */
package com.belrario.common.db;

public class ZfConditionEntity {

    private Long id;

    // 条件 Json
    private String conditionJson;
    /**
     * 类型
     */
    private String conditionType;

    /**
     * Argument order id, conditionJson, conditionType matches the column order the DAO reads.
     */
    public ZfConditionEntity(Long id, String conditionJson, String conditionType) {
        this.id = id;
        this.conditionJson = conditionJson;
        this.conditionType = conditionType;
    }

    public ZfConditionEntity() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getConditionJson() {
        return conditionJson;
    }

    public void setConditionJson(String conditionJson) {
        this.conditionJson = conditionJson;
    }

    public String getConditionType() {
        return conditionType;
    }

    public void setConditionType(String conditionType) {
        this.conditionType = conditionType;
    }
}
