/*
 * Subclass of Property whose no-argument constructor adds no behavior of its own.
 */
package com.obletro.oldmen.db.table;

public class Id extends Property{
    public Id(){

    }
}
