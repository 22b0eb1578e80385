package nc.core.example;

import java.util.UUID;

import org.springframework.data.jpa.repository.JpaRepository;

/**
 * Repository of {@link ExampleEntity}.
 */
public interface ExampleRepository extends JpaRepository<ExampleEntity, UUID> {
}
