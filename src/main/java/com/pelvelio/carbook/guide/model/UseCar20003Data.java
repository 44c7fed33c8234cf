/*
 * Pairs one guide entry with the list of its reply records.
 */
package com.pelvelio.carbook.guide.model;

import java.util.List;

public class UseCar20003Data {

    public UseCar20002Data guide;
    public List<UseCar20003DataReplys> replys;

}
