package com.dranetor.sdk.occa.report.formatteddefinition.model;

public class Ole extends Image
{
    public String toString()
    {
        return super.toString();
    }
}
