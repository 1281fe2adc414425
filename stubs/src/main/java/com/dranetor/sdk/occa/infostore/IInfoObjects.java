/* Stand-in for the enterprise server SDK (outside library, not available here): the objects a query of the info store answers. */
package com.dranetor.sdk.occa.infostore;

import java.util.List;

public interface IInfoObjects extends List<IInfoObject>
{
}
