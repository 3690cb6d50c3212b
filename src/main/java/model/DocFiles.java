package model;

import java.util.Date;

/**
 * One document found in storage; size is in bytes.
 */
public class DocFiles {
    public String name;
    public String path;
    public Date date;
    public long size;
}
