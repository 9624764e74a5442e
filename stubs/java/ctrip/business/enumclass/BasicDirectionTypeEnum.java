// Stand-in for the app framework's BasicDirectionTypeEnum: the sort direction of a request.
package ctrip.business.enumclass;

public enum BasicDirectionTypeEnum {
    ASC, DESC
}
