package com.dranetor.sdk.occa.report.formatteddefinition.model;

/**
 * A formatted object that carries the report engine's debug information.
 */
public interface IDebugInfo
{
    DebugInformation getDebugInformation();

    void setDebugInformation(DebugInformation debugInformation);
}
