package com.obletro.oldmen.model;

/**
 * A child bound to the elder as the child pickers take it: the same row of /user/getElderBindUser
 * as ChildModel.
 */
public class ChildrenModel extends ChildModel {
}
