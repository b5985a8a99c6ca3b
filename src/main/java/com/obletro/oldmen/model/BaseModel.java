/*
 * Empty class with no fields or methods, only the default constructor.
 */
package com.obletro.oldmen.model;

public class BaseModel {

}
