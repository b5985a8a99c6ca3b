package com.obletro.oldmen.model;

/**
 * A patient consultation; MainData.setConsultData takes a list of them and reads no field.
 */
public class ConsultModel {
}
