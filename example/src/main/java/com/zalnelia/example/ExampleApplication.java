/*
 * Starts the example as a Spring Boot application, with @EnableMasterSlave on the same class that
 * SpringApplication.run is given.
 */
package com.zalnelia.example;

import com.zalnelia.annotation.EnableMasterSlave;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

@SpringBootApplication
@EnableMasterSlave
public class ExampleApplication {

    public static void main(String[] args) {
        SpringApplication.run(ExampleApplication.class, args);
    }
}
