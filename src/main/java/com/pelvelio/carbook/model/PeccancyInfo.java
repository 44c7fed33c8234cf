package com.pelvelio.carbook.model;

/**
 * One violation record of PeccancyDataResponse.lists; no field of it is read anywhere.
 */
public class PeccancyInfo {
}
