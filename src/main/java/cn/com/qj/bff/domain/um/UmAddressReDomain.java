package cn.com.qj.bff.domain.um;

/**
 * Inherits every field, getter and setter of UmAddressDomain and adds nothing.
 */
public class UmAddressReDomain extends UmAddressDomain {
}
