/*
 * Typed service for Staff with no code of its own, used by BaseServiceTest.
 */
package com.web.view.example;

import com.web.view.service.impl.BaseServiceImpl;

import org.springframework.stereotype.Service;

@Service
public class StaffService extends BaseServiceImpl<Staff> {
}
