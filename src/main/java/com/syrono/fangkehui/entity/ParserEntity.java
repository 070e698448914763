package com.syrono.fangkehui.entity;

/**
 * Marker for entities that are built from server JSON.
 */
public interface ParserEntity {
}
