/* Stand-in for the prompting engine (outside library, not available here): the static list of values of a parameter (its default values): its metadata, rows and a cursor over the rows that pass a filter. */
package com.torvevia.reports.crprompting;

import com.dranetor.sdk.occa.report.lib.ReportSDKException;
import com.torvevia.lov.ILOVCursor;
import com.torvevia.lov.ILOVDataFetchOptions;
import com.torvevia.lov.ILOVInfo;
import com.torvevia.lov.LOVDataFetchOptions;
import com.torvevia.prompting.objectmodel.common.IPromptValue;
import com.torvevia.prompting.objectmodel.common.PromptValueType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

final class CRLOV
{
    private CRLOV()
    {
    }

    static final class Column implements ILOVInfo.IColumn
    {
        private final PromptValueType valueType;
        private final boolean initiallyVisible;
        private final boolean userAllowedToChangeVisibility;

        Column(PromptValueType valueType, boolean initiallyVisible, boolean userAllowedToChangeVisibility)
        {
            this.valueType = valueType;
            this.initiallyVisible = initiallyVisible;
            this.userAllowedToChangeVisibility = userAllowedToChangeVisibility;
        }

        public PromptValueType getValueType()
        {
            return valueType;
        }

        public boolean isInitiallyVisible()
        {
            return initiallyVisible;
        }

        public boolean isUserAllowedToChangeVisibility()
        {
            return userAllowedToChangeVisibility;
        }
    }

    /** A static, flat list of values. */
    static final class Metadata implements ILOVInfo.ILOVMetadata
    {
        private final List<ILOVInfo.IColumn> columns;
        private final int valueIndex;

        Metadata(List<ILOVInfo.IColumn> columns, int valueIndex)
        {
            this.columns = Collections.unmodifiableList(columns);
            this.valueIndex = valueIndex;
        }

        public List<ILOVInfo.IColumn> getColumns()
        {
            return columns;
        }

        public int getValueIndex()
        {
            return valueIndex;
        }

        public boolean isHierarchical()
        {
            return false;
        }

        public ILOVInfo.Type getLOVType()
        {
            return ILOVInfo.Type.CRStatic;
        }
    }

    static final class Row extends ArrayList<IPromptValue> implements ILOVInfo.IRow
    {
        private static final long serialVersionUID = 1L;

        private final int valueIndex;

        Row(int valueIndex)
        {
            this.valueIndex = valueIndex;
        }

        public IPromptValue getValueFromValueColumn()
        {
            return valueIndex < size() ? get(valueIndex) : null;
        }
    }

    /** A cursor over the rows that pass the filter of the options. */
    static final class Cursor implements ILOVCursor
    {
        private final List<ILOVInfo.IRow> rows = new ArrayList<ILOVInfo.IRow>();
        private int current;

        Cursor(List<ILOVInfo.IRow> allRows, List<ILOVInfo.IColumn> columns, ILOVDataFetchOptions options)
        {
            ILOVDataFetchOptions.ILOVFilterExpression filter = options != null ? options.getFilterExpression() : null;
            boolean caseInsensitive = options != null && options.isCaseInsensitive();
            for (ILOVInfo.IRow row : allRows)
            {
                if (filter == null || matches(filter, row, columns, caseInsensitive))
                {
                    rows.add(row);
                }
            }
        }

        public int getTotalRowCount() throws ReportSDKException
        {
            return rows.size();
        }

        public boolean getIsTotalRowCountKnown() throws ReportSDKException
        {
            return true;
        }

        public boolean isEOF() throws ReportSDKException
        {
            return current >= rows.size();
        }

        public int getCurrentRowNumber() throws ReportSDKException
        {
            return current;
        }

        public ILOVInfo.IRow getCurrentRow() throws ReportSDKException
        {
            return current < rows.size() ? rows.get(current) : null;
        }

        public void moveNext() throws ReportSDKException
        {
            if (current < rows.size())
            {
                current++;
            }
        }

        public void moveTo(int rowNumber) throws ReportSDKException
        {
            current = Math.max(0, Math.min(rowNumber, rows.size()));
        }
    }

    static boolean matches(ILOVDataFetchOptions.ILOVFilterExpression filter, ILOVInfo.IRow row,
                           List<ILOVInfo.IColumn> columns, boolean caseInsensitive)
    {
        if (filter instanceof LOVDataFetchOptions.LOVCompoundFilter)
        {
            LOVDataFetchOptions.LOVCompoundFilter compound = (LOVDataFetchOptions.LOVCompoundFilter) filter;
            boolean all = true;
            boolean any = false;
            for (Object item : compound.getFilters())
            {
                boolean match = matches((ILOVDataFetchOptions.ILOVFilterExpression) item, row, columns, caseInsensitive);
                all &= match;
                any |= match;
            }
            switch (compound.getCompoundFilterType())
            {
            case AND:
                return all;
            case OR:
                return any;
            default:
                return !all;
            }
        }
        if (filter instanceof LOVDataFetchOptions.LOVFilter)
        {
            LOVDataFetchOptions.LOVFilter condition = (LOVDataFetchOptions.LOVFilter) filter;
            int index = columns.indexOf(condition.getColumn());
            if (index < 0 || index >= row.size() || condition.getValues() == null)
            {
                return false;
            }
            IPromptValue cell = row.get(index);
            for (Object value : condition.getValues())
            {
                if (matches(condition.getFilterType(), cell, (IPromptValue) value, caseInsensitive))
                {
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    private static boolean matches(ILOVDataFetchOptions.FilterType type, IPromptValue cell, IPromptValue value,
                                   boolean caseInsensitive)
    {
        if (cell == null || value == null || cell.isNull() || value.isNull()
            || !(cell instanceof IPromptValue.IDiscrete) || !(value instanceof IPromptValue.IDiscrete))
        {
            return false;
        }
        String cellText = ValueConverter.getIValueString((IPromptValue.IDiscrete) cell);
        String valueText = ValueConverter.getIValueString((IPromptValue.IDiscrete) value);
        if (caseInsensitive)
        {
            cellText = cellText.toLowerCase(Locale.ENGLISH);
            valueText = valueText.toLowerCase(Locale.ENGLISH);
        }
        switch (type)
        {
        case EQUAL_TO:
            return cell.equals(value) || cellText.equals(valueText);
        case STARTSWITH:
            return cellText.startsWith(valueText);
        default:
            return likePattern(valueText).matcher(cellText).matches();
        }
    }

    /** The pattern of a LIKE: * any text, ? one character, a backslash escapes the next character. */
    private static Pattern likePattern(String like)
    {
        StringBuilder regex = new StringBuilder();
        for (int i = 0; i < like.length(); i++)
        {
            char c = like.charAt(i);
            if (c == '\\' && i + 1 < like.length())
            {
                regex.append(Pattern.quote(String.valueOf(like.charAt(++i))));
            }
            else if (c == '*')
            {
                regex.append(".*");
            }
            else if (c == '?')
            {
                regex.append('.');
            }
            else
            {
                regex.append(Pattern.quote(String.valueOf(c)));
            }
        }
        return Pattern.compile(regex.toString(), Pattern.DOTALL);
    }
}
