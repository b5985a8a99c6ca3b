package com.obletro.oldmen.model;

/**
 * An activity of one project (/activityService/getListByPjId): the same activity row as
 * Shequhuodong.
 */
public class ShequhuodongList extends Shequhuodong {
}
